/*
 * Applies a single plug device info response to DeviceCache and then reads back the cached Device.
 * It also records whether the caller owns the device and the device count from the response.
 */
package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.video.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.response.v5.deviceinfo.PlugGetDeviceInfoResponse;

import java.util.ArrayList;

public class PlugGetDeviceInfoResult extends PlatformApiResult<PlugGetDeviceInfoResponse> {
    public Device mDevice;
    public boolean isMyDevice;
    public int deviceNum;

    public PlugGetDeviceInfoResult(PlugGetDeviceInfoResponse pResponse) {
        super(pResponse);
        createBy(pResponse);
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public Device getmDevice() {
        return mDevice;
    }

    public boolean isMyDevice() {
        return isMyDevice;
    }

    @Override
    public void createBy(PlugGetDeviceInfoResponse pResponse) {
        if (pResponse.body != null) {

            ArrayList<PlugGetDeviceInfoResponse.PlugDeviceInfo> mList = new ArrayList<>();
            // The single body is wrapped in a list because removeDeletePlugDevice takes a list.
            mList.add(pResponse.body);
            DeviceCache.getInstance().removeDeletePlugDevice(mList);
            DeviceCache.getInstance().updateDevice(pResponse.body);
            // The lookup runs after both cache calls, so mDevice is the cache's entry for this
            // device_id after the response has been applied. A null body leaves mDevice null,
            // isMyDevice false and deviceNum 0.
            mDevice = DeviceCache.getInstance().getDevice(pResponse.body.device_id);

            // True only when device_owner equals 1. Any other value, such as 0 or 2, gives false.
            isMyDevice = pResponse.body.device_owner == 1;
            deviceNum = pResponse.body.device_num;
        }

    }
}
