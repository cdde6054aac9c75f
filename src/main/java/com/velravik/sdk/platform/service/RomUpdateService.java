package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.base.ModuleService;

/**
 * Platform module the SDK hands out through Velravik; the app calls none of its commands yet.
 */
public class RomUpdateService extends ModuleService {
    public static RomUpdateService romUpdateService;

    public static RomUpdateService getService() {
        if (romUpdateService == null) {
            romUpdateService = new RomUpdateService();
        }
        return romUpdateService;
    }
}
