/*
 * Holds a payment outcome, where 0 is success and 1 is failure.
 */
package com.velravik.sdk.platform.constant.cloud;

/** 支付状态 **/
public enum PayState {
    SUCCESS(0), FAILURE(1);

    public int num;

    private PayState(int num) {
        this.num = num;
    }

    /**
     * A code other than 0 or 1 gives null, so a null result means neither success nor failure.
     */
    public static PayState getType(int num) {
        if (num == SUCCESS.getNum()) {
            return SUCCESS;
        } else if (num == FAILURE.getNum()) {
            return FAILURE;
        } else {
            return null;
        }
    }

    public int getNum() {
        return num;
    }
}
