/*
 * Pairs five temperature-mode constants with codes 1 to 5, COMFORTABLE through CUSTOM;
 * getTemperatureMode converts a number and getMode returns it.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.constant;

/**
 * 温度模式枚举
 */
public enum TemperatureMode {
    COMFORTABLE(1),
    ENERGY_SAVING(2),
    UNAVAILABLE(3),
    OUTDOOR(4),
    CUSTOM(5);

    TemperatureMode(int mode) {
        this.mode = mode;
    }

    public int mode;

    /**
     * 数字转TemperatureMode枚举
     */
    public static TemperatureMode getTemperatureMode(int mode) {
        if (mode == COMFORTABLE.getMode()) {
            return COMFORTABLE;
        } else if (mode == ENERGY_SAVING.getMode()) {
            return ENERGY_SAVING;
        } else if (mode == UNAVAILABLE.getMode()) {
            return UNAVAILABLE;
        } else if (mode == OUTDOOR.getMode()) {
            return OUTDOOR;
        } else if (mode == CUSTOM.getMode()) {
            return CUSTOM;
        }
        return null;
    }

    public int getMode() {
        return mode;
    }
}
