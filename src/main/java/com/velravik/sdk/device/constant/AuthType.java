package com.velravik.sdk.device.constant;

/**
 * How SdkManager.setUser authenticates the user to the native library; getValue is the number
 * passed to native_setUserInfo.
 */
public enum AuthType {

    PASSWORD(0),
    TOKEN(1),
    ;

    public final int value;

    AuthType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
