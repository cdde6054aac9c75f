package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.base.ModuleService;

/**
 * Platform module the SDK hands out through Velravik; the app calls none of its commands yet.
 */
public class AppService extends ModuleService {
    public static AppService appService;

    public static AppService getService() {
        if (appService == null) {
            appService = new AppService();
        }
        return appService;
    }
}
