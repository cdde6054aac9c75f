/*
 * Fixed push durations whose num is the name's count times 60 (FIVE holds 300), with a reverse
 * lookup from that number.
 */
package com.velravik.sdk.platform.constant.push;

public enum PushDuration {
    ONE(60), THREE(180), FIVE(300), TEN(600), FIFTEEN(900);
    public int num;

    PushDuration(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
    
    /**
     * Needs an exact match; unlisted values fall through to FIFTEEN, so 120 returns FIFTEEN, not
     * THREE.
     */
    public static PushDuration getPushDuration(int value) {
        if (value == PushDuration.ONE.getNum()) {
            return PushDuration.ONE;
        } else if (value == PushDuration.THREE.getNum()) {
            return PushDuration.THREE;
        } else if (value == PushDuration.FIVE.getNum()) {
            return PushDuration.FIVE;
        } else if (value == PushDuration.TEN.getNum()) {
            return PushDuration.TEN;
        } else {
            return PushDuration.FIFTEEN;
        }
    }
}
