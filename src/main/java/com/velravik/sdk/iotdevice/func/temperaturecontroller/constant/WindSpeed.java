/*
 * Pairs wind speed codes 1 to 5 with HIGH, MIDDLE, LOW, AUTO and OPEN, so a larger code does not
 * mean faster air; getWindSpeed converts numbers for ControlWindSpeedResult.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.constant;

/**
 * 风速枚举
 */
public enum WindSpeed {
    HIGH(1),
    MIDDLE(2),
    LOW(3),
    AUTO(4),
    OPEN(5);

    WindSpeed(int value) {
        this.value = value;
    }

    public int value;

    /**
     * 数字转WindSpeed枚举
     */
    public static WindSpeed getWindSpeed(int value) {
        if (value == HIGH.getValue()) {
            return HIGH;
        } else if (value == MIDDLE.getValue()) {
            return MIDDLE;
        } else if (value == LOW.getValue()) {
            return LOW;
        } else if (value == AUTO.getValue()) {
            return AUTO;
        } else if (value == OPEN.getValue()) {
            return OPEN;
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
