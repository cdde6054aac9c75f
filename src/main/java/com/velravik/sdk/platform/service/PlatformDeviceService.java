package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.base.ModuleService;

/**
 * Platform module the SDK hands out through Velravik; the app calls none of its commands yet.
 */
public class PlatformDeviceService extends ModuleService {
    public static PlatformDeviceService platformDeviceService;

    public static PlatformDeviceService getInstance() {
        if (platformDeviceService == null) {
            platformDeviceService = new PlatformDeviceService();
        }
        return platformDeviceService;
    }
}
