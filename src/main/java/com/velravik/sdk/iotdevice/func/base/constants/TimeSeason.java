/*
 * Season setting with integer codes 0, 1 and 2, converted to and from the numbers carried in
 * device replies.
 */
package com.velravik.sdk.iotdevice.func.base.constants;

public enum TimeSeason {
    NONE(0),
    SUMMER(1),
    WINTER(2);

    public int value;

    private TimeSeason(int value) {
        this.value = value;
    }

    /**
     * Any other code, such as 3 or -1, maps to NONE, and null is never returned.
     */
    public static TimeSeason getTimeSeason(int value) {
        if (NONE.value == value) {
            return NONE;
        } else if (SUMMER.value == value) {
            return SUMMER;
        } else {
            return WINTER.value == value ? WINTER : NONE;
        }
    }

    public int getValue() {
        return this.value;
    }
}
