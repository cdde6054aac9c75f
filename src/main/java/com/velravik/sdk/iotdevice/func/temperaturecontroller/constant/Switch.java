/*
 * Pairs switch codes with CLOSE at 0 and OPEN at 1; getSwitch converts the number read by both
 * switch result classes.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.constant;

/**
 * 开关 枚举
 */
public enum Switch {
    CLOSE(0),
    OPEN(1);

    Switch(int state) {
        this.state = state;
    }

    public int state;

    /**
     * 数字转Switch枚举
     */
    public static Switch getSwitch(int state) {
        if (state == CLOSE.getState()) {
            return CLOSE;
        } else if (state == OPEN.getState()) {
            return OPEN;
        }
        return null;
    }

    public int getState() {
        return state;
    }
}
