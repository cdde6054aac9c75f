/*
 * Holds two use states, 0 for unused and 1 for used.
 */
package com.velravik.sdk.platform.constant.cloud;

/** 业务类型 **/
public enum UseType {
    UNUSED(0),
    USED(1);
    public int num;

    private UseType(int num) {
        this.num = num;
    }

    /**
     * Any code other than 0 or 1 returns null, so the result needs a check before use.
     */
    public static UseType getType(int num) {
        if (num == UNUSED.getNum()) {
            return UNUSED;
        } else if (num == USED.getNum()) {
            return USED;
        } else {
            return null;
        }
    }

    public int getNum() {
        return num;
    }
}
