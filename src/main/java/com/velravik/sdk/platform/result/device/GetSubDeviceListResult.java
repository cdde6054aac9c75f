/*
 * Refreshes DeviceCache with each sub-device from a response and collects the cached Device
 * objects in response order, with total set to their count. Unlike the main device list, no cache
 * entries are removed first.
 */
package com.velravik.sdk.platform.result.device;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.video.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.response.device.SubDeviceListResponse;

import java.util.ArrayList;
import java.util.List;

public class GetSubDeviceListResult extends PlatformApiResult<SubDeviceListResponse> {

    public int total;

    public List<Device> mDeviceList;

    public GetSubDeviceListResult(SubDeviceListResponse response) {
        super(response);
    }

    public List<Device> getSubDeviceList() {
        return mDeviceList;
    }

    @Override
    public void createBy(SubDeviceListResponse response) {
        // A null body still leaves a usable result: total is 0 and the list is empty, so
        // getSubDeviceList never returns null after createBy.
        if (response.body == null) {
            total = 0;
            mDeviceList = new ArrayList<Device>(0);
            return;
        }
        total = response.body.size();

        mDeviceList = new ArrayList<Device>(total);
        for (SubDeviceListResponse.SubDeviceInfo subDeviceInfo : response.body) {
            // The device is updated in the cache before getDevice is called, so the list holds the
            // cache's state after this response was applied.
            DeviceCache.getInstance().updateDevice(subDeviceInfo);
            mDeviceList.add(DeviceCache.getInstance().getDevice(subDeviceInfo.device_id));

        }
    }
}
