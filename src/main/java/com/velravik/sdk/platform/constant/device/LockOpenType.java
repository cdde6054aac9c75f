package com.velravik.sdk.platform.constant.device;

/**
 * 门锁开锁方式
 */
public enum LockOpenType {
    UNKNOWN(0),
    PASSWORD(1),
    FINGERPRINT(2),
    CARD(3),
    KEY(4),
    REMOTE(5);

    public int num;

    LockOpenType(int num) {
        this.num = num;
    }

    /**
     * 未知的值返回 null
     */
    public static LockOpenType getLockOpenType(int num) {
        for (LockOpenType value : values()) {
            if (value.num == num) {
                return value;
            }
        }
        return null;
    }
}
