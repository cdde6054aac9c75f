/*
 * Holds three account states coded 0, 1 and 2, which getCloudState decodes.
 */
package com.velravik.sdk.platform.constant.cloud;

/**
 * 云开户状态
 */
public enum CloudState {
    NOT_OPEN(0),
    OPENED(1), NOT_SUPPERT(2);

    public int num;

    private CloudState(int num) {
        this.num = num;
    }

    /**
     * Separate if checks take the place of an else chain; a code outside 0 to 2 falls through all
     * three and returns null.
     */
    public static CloudState getCloudState(int num) {
        if (num == NOT_OPEN.getNum()) {
            return NOT_OPEN;
        }
        if (num == OPENED.getNum()) {
            return OPENED;
        }
        if (num == NOT_SUPPERT.getNum()) {
            return NOT_SUPPERT;
        }
        return null;
    }

    public int getNum() {
        return num;
    }
}
