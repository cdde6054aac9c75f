/*
 * Syncs DeviceCache with a device list response and exposes the resulting Device objects and their
 * count. The cache is given the whole body first, then each device is updated in the cache and
 * read back from it in response order. getDeviceIds derives id lists from that result.
 */
package com.velravik.sdk.platform.result.device;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.video.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.response.device.UserDeviceListResponse;

import java.util.ArrayList;
import java.util.List;

public class GetDeviceListResult extends PlatformApiResult<UserDeviceListResponse> {

    public int total;

    public List<Device> mDeviceList;

    public GetDeviceListResult(UserDeviceListResponse response) {
        super(response);
    }

    /**
     * Returns a new list on each call, and an empty one when mDeviceList is still null.
     */
    public List<String> getDeviceIds() {
        List<String> deviceIds = new ArrayList<String>();
        if (mDeviceList != null) {
            for (Device device : mDeviceList) {
                deviceIds.add(device.getDeviceId());
            }
        }
        return deviceIds;
    }


    public List<Device> getDeviceList() {
        return mDeviceList;
    }

    public void setDeviceList(List<Device> list) {
        this.mDeviceList = list;
    }

    @Override
    public void createBy(UserDeviceListResponse response) {
        // A null body returns early, leaving total and mDeviceList unchanged: 0 and null if
        // nothing ran before. This differs from the sub-device result, which sets an empty list.
        if (response.body == null) {
            return;
        }
        total = response.body.size();

        mDeviceList = new ArrayList<Device>(total);
        List<String> deviceIdList = new ArrayList<String>();
        // removeDeleteDevice receives the complete body before any per-device update, so it sees
        // every device id in this response at once.
        DeviceCache.getInstance().removeDeleteDevice(response.body);
        for (UserDeviceListResponse.DeviceInfo deviceInfo : response.body) {
            DeviceCache.getInstance().updateDevice(deviceInfo);
            // Each list entry comes from the cache lookup made right after updateDevice, not from
            // deviceInfo directly.
            mDeviceList.add(DeviceCache.getInstance().getDevice(deviceInfo.device_id));
            deviceIdList.add(deviceInfo.device_id);
        }
    }

}
