/*
 * Night mode on/off state mapped to the integer a device uses, 0 for CLOSE and 1 for OPEN.
 */
package com.velravik.sdk.iotdevice.func.base.constants;

/**
 * 功能描述: 夜晚模式开关枚举类型
 */
public enum NightModeSwitch {
    CLOSE(0),
    OPEN(1);

    public int value;

    private NightModeSwitch(int value) {
        this.value = value;
    }

    /**
     * Unknown values fall back to CLOSE, so 7 yields CLOSE rather than null.
     */
    public static NightModeSwitch getNightModeSwitch(int value) {
        if (CLOSE.value == value) {
            return CLOSE;
        } else if (OPEN.value == value) {
            return OPEN;
        } else {
            return CLOSE;
        }
    }

    public int getValue() {
        return this.value;
    }
}
