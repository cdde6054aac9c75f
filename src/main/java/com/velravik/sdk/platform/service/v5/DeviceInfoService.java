package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.platform.base.ModuleService;

/**
 * Platform module the SDK hands out through Velravik; the app calls none of its commands yet.
 */
public class DeviceInfoService extends ModuleService {
    public static DeviceInfoService deviceInfoService;

    public static DeviceInfoService getDeviceInfoService() {
        if (deviceInfoService == null) {
            deviceInfoService = new DeviceInfoService();
        }
        return deviceInfoService;
    }
}
