/*
 * Result of setting the host season, decoding the first long argument of the reply into a
 * TimeSeason.
 */
package com.velravik.sdk.iotdevice.func.base.result;

import com.velravik.sdk.iotdevice.func.base.IotRunResult;
import com.velravik.sdk.iotdevice.func.base.constants.TimeSeason;
import com.velravik.sdk.platform.result.iotdevice.IotRunCmdResult;

/**
 * 功能描述: 设置主机时令类
 */
public class ControlTimeSeasonResult extends IotRunResult {
    public TimeSeason mTimeSeason;

    public ControlTimeSeasonResult(IotRunCmdResult result) {
        super(result);
    }

    @Override
    public void fillData(IotRunCmdResult result) {
        // No argument leaves mTimeSeason null, whereas an unrecognised number such as 9 becomes
        // NONE, so the two cases stay distinguishable.
        if (result != null && result.getLongArgs() != null && !result.getLongArgs().isEmpty()) {
            mTimeSeason = TimeSeason.getTimeSeason(result.getLongArgs().get(0).intValue());
        }
    }

    public TimeSeason getTimeSeason() {
        return mTimeSeason;
    }
}
