/*
 * Holds five recording kinds coded 0 through 4 in declaration order, and getCloudRecordType turns
 * a stored code back into a constant.
 */
package com.velravik.sdk.platform.constant.cloud;

/**
 * 录像类型的枚举
 */
@SuppressWarnings("all")
public enum CloudRecordType {
    PLAN(0),
    ALARM_COVER(1),
    ALARM_MOTION(2),
    ALARM_UD_1(3),
    ALARM_UD_2(4);

    public int num;

    private CloudRecordType(int num) {
        this.num = num;
    }

    /**
     * Checks each code in turn; 3 gives ALARM_UD_1 and 4 gives ALARM_UD_2, while negative numbers
     * or anything above 4 give null.
     */
    public static CloudRecordType getCloudRecordType(int num) {
        if (num == PLAN.getNum()) {
            return PLAN;
        } else if (num == ALARM_COVER.getNum()) {
            return ALARM_COVER;
        } else if (num == ALARM_MOTION.getNum()) {
            return ALARM_MOTION;
        } else if (num == ALARM_UD_1.getNum()) {
            return ALARM_UD_1;
        } else if (num == ALARM_UD_2.getNum()) {
            return ALARM_UD_2;
        } else {
            return null;
        }
    }

    public int getNum() {
        return num;
    }
}
