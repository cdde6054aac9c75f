/*
 * Holds recording kinds coded 1, 2 and -1, read through getValue.
 */
package com.velravik.sdk.platform.constant.cloud;

/**
 * 录像类型
 */
public enum RecordType {
    PLAN_RECORD(1),
    ALERT_RECORD(2),
    ALERT_JUST_MARK(-1);

    public int num;

    private RecordType(int num) {
        this.num = num;
    }

    /**
     * Matches the num field directly; 0 and any other unlisted code return null, so only 1, 2 and
     * -1 resolve.
     */
    public static RecordType getType(int num) {
        if (PLAN_RECORD.num == num) {
            return PLAN_RECORD;
        } else if (ALERT_RECORD.num == num) {
            return ALERT_RECORD;
        } else if (ALERT_JUST_MARK.num == num) {
            return ALERT_JUST_MARK;
        } else {
            return null;
        }
    }

    public int getValue() {
        return num;
    }

}
