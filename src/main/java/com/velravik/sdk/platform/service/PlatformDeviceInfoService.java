package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.base.ModuleService;

/**
 * Platform module the SDK hands out through Velravik; the app calls none of its commands yet.
 */
public class PlatformDeviceInfoService extends ModuleService {
    public static PlatformDeviceInfoService platformDeviceInfoService;

    public static PlatformDeviceInfoService getInstance() {
        if (platformDeviceInfoService == null) {
            platformDeviceInfoService = new PlatformDeviceInfoService();
        }
        return platformDeviceInfoService;
    }
}
