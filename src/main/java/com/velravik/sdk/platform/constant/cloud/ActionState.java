/*
 * Holds two binding states coded 0 and 1, and getType maps a code back to its state.
 */
package com.velravik.sdk.platform.constant.cloud;

/**
 * 鉴权操作状态.
 */
public enum ActionState {
    UNBIND(0),
    BIND(1);

    public int num;

    private ActionState(int num) {
        this.num = num;
    }

    public int getNum() {
        return this.num;
    }

    /**
     * Declared on instances, so it is called through a constant; for example UNBIND.getType(1)
     * returns BIND, and any other code returns null.
     */
    public ActionState getType(int num) {
        if (num == UNBIND.getNum()) {
            return UNBIND;
        }
        if (num == BIND.getNum()) {
            return BIND;
        }
        return null;
    }
}
