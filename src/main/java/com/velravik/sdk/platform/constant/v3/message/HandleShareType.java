/*
 * Answer to a share request, 1 to agree and 2 to refuse.
 */
package com.velravik.sdk.platform.constant.v3.message;

public enum HandleShareType {
    AGREE(1), REFUSE(2);
    public int num;

    HandleShareType(int num) {
        this.num = num;
    }
    
    public int getNum() {
        return num;
    }

    /**
     * Zero is not a code here, so 0, like any value other than 1 or 2, returns null.
     */
    public static HandleShareType getHandleShareType(int num) {
        if (num == AGREE.getNum()) {
            return HandleShareType.AGREE;
        }
        else if (num == REFUSE.getNum()) {
            return HandleShareType.REFUSE;
        }
        else {
            return null;
        }
    }
}
