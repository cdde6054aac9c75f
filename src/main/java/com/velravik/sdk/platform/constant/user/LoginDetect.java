/*
 * Login detection switch coded 0 for CLOSE and 1 for OPEN.
 */
package com.velravik.sdk.platform.constant.user;

public enum LoginDetect {
    CLOSE(0), OPEN(1);
    
    public int value;

    LoginDetect(int value) {
        this.value = value;
    }
    
    /**
     * This is an instance method, so it is reached through any constant, and the receiver does not
     * affect the result. Only 0 gives CLOSE, so 5 returns OPEN.
     */
    public LoginDetect getLoginDetect(int value) {
        if (value == CLOSE.getValue()) {
            return CLOSE;
        } else if (value == OPEN.getValue()) {
            return OPEN;
        } else {
            return OPEN;
        }
    }

    public int getValue() {
        return value;
    }
}
