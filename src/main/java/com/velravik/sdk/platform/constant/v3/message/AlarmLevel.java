/*
 * Alarm severity coded 1 to 3, with a lookup from the int code.
 */
package com.velravik.sdk.platform.constant.v3.message;

public enum  AlarmLevel {
    LOW(1), MIDDLE(2), HEIGHT(3);
    public int num;

    AlarmLevel(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
    
    /**
     * Codes outside 1 to 3, such as 0 or 4, return null rather than a default level.
     */
    public static AlarmLevel getAlarmLevel(int value) {
        if (value == LOW.getNum()) {
            return LOW;
        } else if (value == MIDDLE.getNum()) {
            return MIDDLE;
        } else if (value == HEIGHT.getNum()) {
            return HEIGHT;
        } else {
            return null;
        }
    }
}
