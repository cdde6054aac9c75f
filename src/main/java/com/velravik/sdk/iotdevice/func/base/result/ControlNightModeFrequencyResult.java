/*
 * Result of the night-mode frequency command, holding the seconds value taken from the first long
 * argument of the reply.
 */
package com.velravik.sdk.iotdevice.func.base.result;

import com.velravik.sdk.iotdevice.func.base.IotRunResult;
import com.velravik.sdk.platform.result.iotdevice.IotRunCmdResult;

public class ControlNightModeFrequencyResult extends IotRunResult {
    public int mSecs;

    public ControlNightModeFrequencyResult(IotRunCmdResult result) {
        super(result);
    }

    /**
     * Missing or empty arguments leave mSecs at 0, and a long outside the int range keeps only its
     * low 32 bits.
     */
    public void fillData(IotRunCmdResult result) {
        if (result != null && result.getLongArgs() != null && !result.getLongArgs().isEmpty()) {
            this.mSecs = result.getLongArgs().get(0).intValue();
        }

    }

    public int getSecs() {
        return this.mSecs;
    }
}
