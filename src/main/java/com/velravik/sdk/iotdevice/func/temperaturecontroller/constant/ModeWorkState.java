/*
 * Pairs working-state codes 0 to 2 with NOT_WORK, REFRIGERATION_STATE and HEATING_STATE;
 * getModeWorkState reads each code straight from the public state field.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.constant;

/**
 * 模式工作状态
 */
public enum ModeWorkState {
    NOT_WORK(0),
    REFRIGERATION_STATE(1),
    HEATING_STATE(2);

    ModeWorkState(int state) {
        this.state = state;
    }

    public int state;

    /**
     * 数字转ModeWorkState枚举
     */
    public static ModeWorkState getModeWorkState(int state) {

        if (state == NOT_WORK.state) {
            return NOT_WORK;
        } else if (state == REFRIGERATION_STATE.state) {
            return REFRIGERATION_STATE;
        } else if (state == HEATING_STATE.state) {
            return HEATING_STATE;
        } else {
            return null;
        }
    }
}
