/*
 * Pairs valve codes 0 to 3 with NONE, ONLY_REFRIGERATION, ONLY_HEATING and BOTH; getValveState
 * converts a device number and getState returns it.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.constant;

/**
 * 阀门状态枚举
 */
public enum ValveState {
    NONE(0),
    ONLY_REFRIGERATION(1),
    ONLY_HEATING(2),
    BOTH(3);

    ValveState(int state) {
        this.state = state;
    }

    public int state;

    /**
     * 数字转ValveState枚举
     */
    public static ValveState getValveState(int state) {

        if (state == NONE.getState()) {
            return NONE;
        } else if (state == ONLY_REFRIGERATION.getState()) {
            return ONLY_REFRIGERATION;
        } else if (state == ONLY_HEATING.getState()) {
            return ONLY_HEATING;
        } else if (state == BOTH.getState()) {
            return BOTH;
        } else {
            return null;
        }
    }

    public int getState() {
        return state;
    }
}
