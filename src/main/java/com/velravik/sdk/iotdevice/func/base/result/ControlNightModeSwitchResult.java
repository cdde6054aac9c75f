/*
 * Result of the night-mode switch command, decoding the first long argument of the reply into a
 * NightModeSwitch.
 */
package com.velravik.sdk.iotdevice.func.base.result;

import com.velravik.sdk.iotdevice.func.base.IotRunResult;
import com.velravik.sdk.iotdevice.func.base.constants.NightModeSwitch;
import com.velravik.sdk.platform.result.iotdevice.IotRunCmdResult;

/**
 * 功能描述: 夜晚模式开关返回结果类
 */
public class ControlNightModeSwitchResult extends IotRunResult {
    public NightModeSwitch mSwitch;
    public ControlNightModeSwitchResult(IotRunCmdResult result) {
        super(result);
    }

    @Override
    public void fillData(IotRunCmdResult result) {
        // With no arguments mSwitch stays null, while any number other than 1, such as 5, decodes
        // as CLOSE. Callers must therefore handle both the null case and the fallback.
        if (result != null && result.getLongArgs() != null && !result.getLongArgs().isEmpty()){
            this.mSwitch = NightModeSwitch.getNightModeSwitch(result.getLongArgs().get(0).intValue());
        }
    }


    public NightModeSwitch getNightModeSwitch() {
        return mSwitch;
    }
}
