/*
 * Holds result codes for a modify action: 0 for success, and 1 and 2 for the two kinds of failure.
 */
package com.velravik.sdk.platform.constant.cloud;

/**
 * 设备互动相关修改状态值
 */
public enum ModifyState {
    MODIFY_SUCCESS(0),
    RENAME_FAILED(1),
    MOVE_FAILED(2);

    public int state;

    private ModifyState(int state) {
        this.state = state;
    }

    /**
     * Independent if checks run in code order; any other value, such as 3, returns null rather
     * than a failure constant.
     */
    public static ModifyState getModifyState(int num) {
        if (num == MODIFY_SUCCESS.getState()) {
            return MODIFY_SUCCESS;
        }
        if (num == RENAME_FAILED.getState()) {
            return RENAME_FAILED;
        }
        if (num == MOVE_FAILED.getState()) {
            return MOVE_FAILED;
        }
        return null;
    }

    public int getState() {
        return state;
    }
}
