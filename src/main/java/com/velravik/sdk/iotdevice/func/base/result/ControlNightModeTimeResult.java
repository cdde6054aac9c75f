/*
 * Result of setting the night-mode window, reading start and end minutes from the first two long
 * arguments of the reply.
 */
package com.velravik.sdk.iotdevice.func.base.result;

import com.velravik.sdk.iotdevice.func.base.IotRunResult;
import com.velravik.sdk.platform.result.iotdevice.IotRunCmdResult;

/**
 * 功能描述: 夜晚模式设置开启时间返回类
 */
public class ControlNightModeTimeResult extends IotRunResult {

    public int mStartMins;
    public int mEndMins;

    public ControlNightModeTimeResult(IotRunCmdResult result) {
        super(result);
    }

    @Override
    public void fillData(IotRunCmdResult result) {
        // Both fields default to 0. A reply with one argument, say [1320], sets start to 1320 and
        // leaves end at 0, and an empty reply leaves both at 0.
        if (result != null && result.getLongArgs() != null && !result.getLongArgs().isEmpty()) {
            mStartMins = result.getLongArgs().get(0).intValue();
            if (result.getLongArgs().size() > 1) {
                mEndMins = result.getLongArgs().get(1).intValue();
            }
        }
    }

    public int getEndMins() {
        return mEndMins;
    }

    public int getStartMins() {
        return mStartMins;
    }
}
