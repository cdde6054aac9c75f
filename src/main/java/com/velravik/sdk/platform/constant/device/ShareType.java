package com.velravik.sdk.platform.constant.device;

/**
 * 设备分享状态 (share_type)
 */
public enum ShareType {
    NOT_SHARED(0),
    SHARED(1);

    public int num;

    ShareType(int num) {
        this.num = num;
    }

    /**
     * 未知的值返回 null
     */
    public static ShareType getShareType(int num) {
        for (ShareType value : values()) {
            if (value.num == num) {
                return value;
            }
        }
        return null;
    }
}
