package com.velravik.sdk.platform.constant.deviceinfo;

/**
 * 设备在平台上是否存在
 */
public enum ExistedState {
    NOT_EXISTED(0),
    EXISTED(1);

    public int num;

    ExistedState(int num) {
        this.num = num;
    }
}
