/*
 * Three message states coded 0 to 2, with a lookup that turns an int back into its constant.
 */
package com.velravik.sdk.platform.constant.push;

public enum  MsgStatus {
    NO_ANSWER(0), ACCEPT(1), REFUSE(2);
    public int status;

    MsgStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
    
    /**
     * Only 0 and 1 need an exact match; every other code, such as -1 or 5, resolves to REFUSE
     * rather than null.
     */
    public static MsgStatus getMsgStatus(int status) {
        if (status == MsgStatus.NO_ANSWER.getStatus()) {
            return MsgStatus.NO_ANSWER;
        } else if (status == MsgStatus.ACCEPT.getStatus()) {
            return MsgStatus.ACCEPT;
        } else {
            return MsgStatus.REFUSE;
        }
    }
}
