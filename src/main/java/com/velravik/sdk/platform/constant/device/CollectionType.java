package com.velravik.sdk.platform.constant.device;

/**
 * 设备收藏状态 (is_like)
 */
public enum CollectionType {
    NOT_COLLECTED(0),
    COLLECTED(1);

    public int num;

    CollectionType(int num) {
        this.num = num;
    }

    /**
     * 未知的值返回 null
     */
    public static CollectionType getCollectionType(int num) {
        for (CollectionType value : values()) {
            if (value.num == num) {
                return value;
            }
        }
        return null;
    }
}
