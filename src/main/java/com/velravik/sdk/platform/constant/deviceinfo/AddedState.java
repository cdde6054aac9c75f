package com.velravik.sdk.platform.constant.deviceinfo;

/**
 * 设备是否已被添加
 */
public enum AddedState {
    NOT_ADDED(0),
    ADDED_BY_SELF(1),
    ADDED_BY_OTHER(2);

    public int num;

    AddedState(int num) {
        this.num = num;
    }

    /**
     * 未知的值返回 null
     */
    public static AddedState getAddedState(int num) {
        for (AddedState value : values()) {
            if (value.num == num) {
                return value;
            }
        }
        return null;
    }
}
