/*
 * Pairs fan state codes 0 to 3 with four constants, from NO_WORK at 0 up to HIGH_SPEED at 3;
 * getFanState converts a number and getState returns it.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.constant;

/**
 * 风扇状态枚举
 */
public enum FanState {
    NO_WORK(0),
    LOW_SPEED(1),
    MIDDLE_SPEED(2),
    HIGH_SPEED(3);

    FanState(int state) {
        this.state = state;
    }

    public int state;

    /**
     * 数字转FanState枚举
     */
    public static FanState getFanState(int state) {
        if (state == NO_WORK.getState()) {
            return NO_WORK;
        } else if (state == LOW_SPEED.getState()) {
            return LOW_SPEED;
        } else if (state == MIDDLE_SPEED.getState()) {
            return MIDDLE_SPEED;
        } else if (state == HIGH_SPEED.getState()) {
            return HIGH_SPEED;
        }
        return null;
    }

    public int getState() {
        return state;
    }
}
