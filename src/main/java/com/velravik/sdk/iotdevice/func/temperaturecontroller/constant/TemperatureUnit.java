package com.velravik.sdk.iotdevice.func.temperaturecontroller.constant;

/**
 * 温度单位枚举
 */
public enum TemperatureUnit {
    CELSIUS(0),
    FAHRENHEIT(1);

    TemperatureUnit(int value) {
        this.value = value;
    }

    public int value;

    /**
     * 数字转TemperatureUnit枚举
     */
    public static TemperatureUnit getTemperatureUnit(int value) {
        if (value == CELSIUS.getValue()) {
            return CELSIUS;
        } else if (value == FAHRENHEIT.getValue()) {
            return FAHRENHEIT;
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
