package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.base.ModuleService;

/**
 * Platform module the SDK hands out through Velravik; the app calls none of its commands yet.
 */
public class FamilyService extends ModuleService {
    public static FamilyService familyService;

    public static FamilyService getInstance() {
        if (familyService == null) {
            familyService = new FamilyService();
        }
        return familyService;
    }
}
