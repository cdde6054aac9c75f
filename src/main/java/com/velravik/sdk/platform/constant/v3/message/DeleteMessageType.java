/*
 * Message deletion scope: 0 clears one message and 1 clears all.
 */
package com.velravik.sdk.platform.constant.v3.message;

public enum DeleteMessageType {
    CLEAR_SINGLE(0), CLEAR_ALL(1);
    
    public int type;

    DeleteMessageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
    
    /**
     * Checks CLEAR_ALL first, which has no effect because the two codes differ; any code other
     * than 0 or 1 returns null.
     */
    public static DeleteMessageType getDeleteMessageType(int type) {
        if (type == CLEAR_ALL.getType()) {
            return DeleteMessageType.CLEAR_ALL;
        } else if (type == CLEAR_SINGLE.getType()) {
            return DeleteMessageType.CLEAR_SINGLE;
        } else {
            return null;
        }
    }
}
