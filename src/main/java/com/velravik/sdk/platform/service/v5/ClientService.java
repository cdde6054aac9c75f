package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.platform.base.ModuleService;

/**
 * Platform module the SDK hands out through Velravik; the app calls none of its commands yet.
 */
public class ClientService extends ModuleService {
    public static ClientService clientService;

    public static ClientService getService() {
        if (clientService == null) {
            clientService = new ClientService();
        }
        return clientService;
    }
}
