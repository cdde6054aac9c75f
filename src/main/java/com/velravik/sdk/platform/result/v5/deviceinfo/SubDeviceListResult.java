/*
 * Turns a sub-device list response into Device objects by looking up each device_id in
 * DeviceCache. The constructor does not call createBy.
 */
package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.video.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.response.v5.deviceinfo.SubDeviceListResponse;

import java.util.ArrayList;
import java.util.List;

public class SubDeviceListResult extends PlatformApiResult<SubDeviceListResponse> {

    public List<Device> mDeviceList;
    public int total;

    public SubDeviceListResult(SubDeviceListResponse pResponse) {
        super(pResponse);
    }

    public List<Device> getSubDeviceList() {
        return mDeviceList;
    }

    @Override
    public void createBy(SubDeviceListResponse pResponse) {
        // pResponse.body must be non-null. total is the number of body entries.
        total = pResponse.body.size();
        mDeviceList = new ArrayList<>(total);
        for (SubDeviceListResponse.SubDeviceInfo info: pResponse.body){
            // Each lookup result is added without a null check, so the list keeps one slot per
            // body entry, in body order.
            mDeviceList.add(DeviceCache.getInstance().getDevice(info.device_id));
        }
    }
}
