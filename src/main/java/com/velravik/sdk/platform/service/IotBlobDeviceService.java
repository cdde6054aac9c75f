package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.base.ModuleService;

/**
 * Platform module the SDK hands out through Velravik; the app calls none of its commands yet.
 */
public class IotBlobDeviceService extends ModuleService {
    public static IotBlobDeviceService iotBlobDeviceService;

    public static IotBlobDeviceService getService() {
        if (iotBlobDeviceService == null) {
            iotBlobDeviceService = new IotBlobDeviceService();
        }
        return iotBlobDeviceService;
    }
}
