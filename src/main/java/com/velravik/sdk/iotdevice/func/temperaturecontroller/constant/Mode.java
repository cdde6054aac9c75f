/*
 * Pairs five working-mode constants with codes 1 to 5; getMode maps a device number to its
 * constant for ControlModeResult and ObtainModeResult, and getValue returns the number.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.constant;

/**
 * 模式枚举
 */
public enum Mode {
    REFRIGETATION(1),
    HEATING(2),
    DEHUMIDIFIERS(3),
    BLAST(4),
    AUTO(5);

    Mode(int value) {
        this.value = value;
    }

    public int value;

    /**
     * 数字转Mode枚举
     */
    public static Mode getMode(int value) {
        if (value == REFRIGETATION.getValue()) {
            return REFRIGETATION;
        } else if (value == HEATING.getValue()) {
            return HEATING;
        } else if (value == DEHUMIDIFIERS.getValue()) {
            return DEHUMIDIFIERS;
        } else if (value == BLAST.getValue()) {
            return BLAST;
        } else if (value == AUTO.getValue()) {
            return AUTO;
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
