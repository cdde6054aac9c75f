package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.base.ModuleService;

/**
 * Platform module the SDK hands out through Velravik; the app calls none of its commands yet.
 */
public class MessageService extends ModuleService {
    public static MessageService messageService;

    public static MessageService getService() {
        if (messageService == null) {
            messageService = new MessageService();
        }
        return messageService;
    }
}
