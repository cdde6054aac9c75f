/*
 * Enumerates the display kinds of a message in a list, each tied to an integer code held in num,
 * and resolves a code back to its constant.
 */
package com.velravik.sdk.platform.constant.v4;

/**
 * 该枚举用来描述，列表中，消息的展示类型
 */
public enum AreaType {
    /**
     * 不是默认消息
     */
    NONDAFULT(0),
    /**
     * 默认（推荐），不可移除
     */
    DEFAULT_RECOMMEND(1),

    /**
     * 可移除默认
     */
    DEFAULT_HIDE(2);


    private AreaType(int value) {
        this.num = value;
    }

    public int num;

    /**
     * 返回value对应的type，如果value目前找不到对应的值，则返回空
     *
     * @param value
     * @return
     */
    public static AreaType getType(int value) {
        if (DEFAULT_RECOMMEND.getValue() == value) {
            return DEFAULT_RECOMMEND;
        } else if (NONDAFULT.getValue() == value) {
            return NONDAFULT;
        } else if (DEFAULT_HIDE.getValue() == value) {
            return DEFAULT_HIDE;
        }
        // Any code other than 0, 1 or 2 reaches here, so callers must handle null.
        return null;
    }

    public int getValue() {
        return num;
    }
}
