package com.velravik.sdk.platform.constant.device;

/**
 * 门锁异常类型，0 为无异常
 */
public enum LockExceptionType {
    NONE(0),
    PRYING(1),
    WRONG_PASSWORD(2),
    LOW_POWER(3),
    NOT_LOCKED(4);

    public int num;

    LockExceptionType(int num) {
        this.num = num;
    }

    /**
     * 未知的值返回 null
     */
    public static LockExceptionType getLockState(int num) {
        for (LockExceptionType value : values()) {
            if (value.num == num) {
                return value;
            }
        }
        return null;
    }
}
