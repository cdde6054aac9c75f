package com.velravik.sdk.platform.constant.device;

/**
 * 设备获得方式 (get_type)
 */
public enum GetType {
    ADD(0),
    SHARE(1),
    FAMILY(2);

    public int num;

    GetType(int num) {
        this.num = num;
    }

    /**
     * 未知的值返回 null
     */
    public static GetType getGetType(int num) {
        for (GetType value : values()) {
            if (value.num == num) {
                return value;
            }
        }
        return null;
    }
}
