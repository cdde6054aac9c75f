package com.velravik.sdk.platform.constant.device;

/**
 * 门锁状态
 */
public enum LockState {
    CLOSED(0),
    OPENED(1);

    public int num;

    LockState(int num) {
        this.num = num;
    }

    /**
     * 未知的值返回 null
     */
    public static LockState getLockState(int num) {
        for (LockState value : values()) {
            if (value.num == num) {
                return value;
            }
        }
        return null;
    }
}
