/*
 * Two push pipe kinds coded 0 and 1; no reverse lookup is provided.
 */
package com.velravik.sdk.platform.constant.push;

public enum PushPipe {
    TRANSPARENT_PIPE(0), NOTIFY_PIPE(1);
    public int value;

    PushPipe(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    
}
