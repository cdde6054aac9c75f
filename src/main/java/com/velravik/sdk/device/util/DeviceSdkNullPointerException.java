package com.velravik.sdk.device.util;

/**
 * A command was called with a null device info, request or response (see NullPointerFactory).
 */
public class DeviceSdkNullPointerException extends NullPointerException {

    public DeviceSdkNullPointerException(String message) {
        super(message);
    }
}
