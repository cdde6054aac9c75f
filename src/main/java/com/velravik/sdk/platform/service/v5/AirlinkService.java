package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.platform.base.ModuleService;

/**
 * Platform module the SDK hands out through Velravik; the app calls none of its commands yet.
 */
public class AirlinkService extends ModuleService {
    public static AirlinkService airlinkService;

    public static AirlinkService getService() {
        if (airlinkService == null) {
            airlinkService = new AirlinkService();
        }
        return airlinkService;
    }
}
