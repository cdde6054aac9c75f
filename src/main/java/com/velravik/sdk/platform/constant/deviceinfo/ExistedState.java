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

    public int getNum() {
        return num;
    }

    /**
     * 未知的值返回 null
     */
    public static ExistedState getExistedState(int num) {
        for (ExistedState value : values()) {
            if (value.num == num) {
                return value;
            }
        }
        return null;
    }
}
