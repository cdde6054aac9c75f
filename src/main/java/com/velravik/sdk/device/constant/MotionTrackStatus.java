/*
 * Holds the motion-tracking switch as 0 for closed and 1 for open.
 */
package com.velravik.sdk.device.constant;

public enum MotionTrackStatus {
    CLOSE(0),
    OPEN(1);

    public int status;
    MotionTrackStatus(int status) {
        this.status = status;
    }

    public static MotionTrackStatus getMotionTrackStatus(int status) {
        if(status == CLOSE.status) {
            return CLOSE;
        } else if(status == OPEN.status) {
            return OPEN;
        } else {
            // Any other code, for example 2 or -1, is read as CLOSE rather than null.
            return CLOSE;
        }
    }

    public int getValue() {
        return status;
    }
}
