package com.velravik.sdk.platform.constant.device;

/**
 * 设备在线状态 (online)
 */
public enum OnlineType {
    OFFLINE(0),
    ONLINE(1),
    SUSPEND(2),
    OTHER(3);

    public int num;

    OnlineType(int num) {
        this.num = num;
    }

    /**
     * 未知的值返回 OTHER
     */
    public static OnlineType getOnlineType(int num) {
        for (OnlineType value : values()) {
            if (value.num == num) {
                return value;
            }
        }
        return OTHER;
    }
}
