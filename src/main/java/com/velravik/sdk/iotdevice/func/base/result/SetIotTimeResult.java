/*
 * Result of the set-device-time command, keeping the time value taken from the first long argument
 * of the reply.
 */
package com.velravik.sdk.iotdevice.func.base.result;

import com.velravik.sdk.iotdevice.func.base.IotRunResult;
import com.velravik.sdk.platform.result.iotdevice.IotRunCmdResult;

/**
 * 功能描述: 设置IOT设备时间返回类
 */
public class SetIotTimeResult extends IotRunResult {
    public int deviceTime;

    public SetIotTimeResult(IotRunCmdResult result) {
        super(result);
    }

    @Override
    public void fillData(IotRunCmdResult result) {
        // If the reply has no long arguments, deviceTime keeps its default 0, and values beyond
        // the int range are narrowed by intValue.
        if (result != null && result.getLongArgs() != null && !result.getLongArgs().isEmpty()){
            deviceTime = result.getLongArgs().get(0).intValue();
        }
    }

    public int getDeviceTime() {
        return deviceTime;
    }
}
