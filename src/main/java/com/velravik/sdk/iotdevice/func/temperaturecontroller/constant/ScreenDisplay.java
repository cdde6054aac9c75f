/*
 * Pairs screen codes with DISPLAY at 1 and HIDE at 0, declared in that order so ordinal and code
 * differ; getScreenDisplay converts by code.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.constant;

/**
 * 屏幕显示与隐藏
 */
public enum ScreenDisplay {
    DISPLAY(1),
    HIDE(0);

    ScreenDisplay(int value) {
        this.value = value;
    }

    public int value;

    /**
     * 数字转ScreenDisplay枚举
     */
    public static ScreenDisplay getScreenDisplay(int value) {
        if (value == DISPLAY.getValue()) {
            return DISPLAY;
        } else if (value == HIDE.getValue()) {
            return HIDE;
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
