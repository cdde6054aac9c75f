/*
 * Enumerates system message kinds with their integer codes and turns a received code back into a
 * constant.
 */
package com.velravik.sdk.platform.constant.v4;

/**
 * 系统消息类型
 */

public enum SysMsgType {

    CANCEL_SHARE(100), ADD_SHARE(101),HEIGHT(3);


    private SysMsgType(int value) {
        this.num = value;
    }

    public int num;

    /**
     * 返回value对应的type，如果value目前找不到对应的值，则返回空
     * @param value
     * @return
     */
    public static SysMsgType getType(int value){
        if (CANCEL_SHARE.getValue() == value) {
            return CANCEL_SHARE;
        } else if (ADD_SHARE.getValue() == value) {
            return ADD_SHARE;
        } else {
            // Only codes 100 and 101 are matched; every other value yields null.
            return null;
        }
    }

    public int getValue() {
        return num;
    }
}
