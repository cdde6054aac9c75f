/*
 * Handling state of a message coded 0 to 3. It differs from the push package's MsgStatus, which
 * has three states and a REFUSE default.
 */
package com.velravik.sdk.platform.constant.v3.message;

public enum MsgStatus {
    UNHANDLE(0), AGREE(1), REFUSED(2), TIMEOUT(3);
    public int type;

    MsgStatus(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns null for codes beyond 0 to 3, such as 4.
     */
    public static MsgStatus getMsgStatus(int type) {
        if (type == UNHANDLE.getType()) {
            return UNHANDLE;
        } else if (type == AGREE.getType()) {
            return AGREE;
        } else if (type == REFUSED.getType()) {
            return REFUSED;
        } else if (type == TIMEOUT.getType()) {
            return TIMEOUT;
        } else {
            return null;
        }
        
    }
}
