package com.velravik.sdk.platform.constant.device;

/**
 * 添加设备时的订阅方式 (subscription)
 */
public enum SubscripType {
    NOT_SUBSCRIBE(0),
    SUBSCRIBE(1);

    public int value;

    SubscripType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
