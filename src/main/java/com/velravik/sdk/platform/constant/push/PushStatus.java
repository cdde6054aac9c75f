/*
 * Open or closed push state, stored as 1 and 0.
 */
package com.velravik.sdk.platform.constant.push;

public enum PushStatus {
    CLOSE(0), OPEN(1);
    
    public int status;

    PushStatus(int status) {
        this.status = status;
    }
    
    public int getStatus() {
        return status;
    }

    /**
     * Only 1 yields OPEN; 0 and every other value, for instance 2 or -1, give CLOSE.
     */
    public static PushStatus getPushStatus(int value) {
        if (value == OPEN.getStatus()) {
            return OPEN;
        } else if (value == CLOSE.getStatus()){
            return CLOSE;
        } else {
            return CLOSE;
        }
    }
}
