/*
 * Holds a service switch state, where 0 is closed and 1 is open.
 */
package com.velravik.sdk.platform.constant.cloud;

/**
 * 服务状态<br>
 */
public enum ServiceState {
    CLOSE(0),
    OPEN(1);

    public int num;

    private ServiceState(int num) {
        this.num = num;
    }

    /**
     * No getNum exists here, so the lookup reads num directly; any code other than 0 or 1 returns
     * null.
     */
    public static ServiceState getType(int num) {
        if (num == OPEN.num) {
            return OPEN;
        } else if (num == CLOSE.num) {
            return CLOSE;
        } else {
            return null;
        }
    }
}
