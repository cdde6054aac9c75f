/*
 * Wraps a switch command's result: fillData maps the first long argument to a Switch and
 * getCurrentSwitch returns it.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.base.IotRunResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Switch;
import com.velravik.sdk.platform.result.iotdevice.IotRunCmdResult;

public class ControlSwitchResult extends IotRunResult {

    public Switch mCureentSwitch;

    public ControlSwitchResult(IotRunCmdResult iotCmdResult) {
        super(iotCmdResult);
    }

    @Override
    public void fillData(IotRunCmdResult iotCmdResult) {
        if (iotCmdResult == null || iotCmdResult.getLongArgs() == null || iotCmdResult.getLongArgs().isEmpty()) {
            return;
        }
        // 1 gives OPEN and 0 gives CLOSE; any other code, like the early return on missing
        // arguments, leaves the field null.
        mCureentSwitch = (Switch.getSwitch(iotCmdResult.getLongArgs().get(0).intValue()));

    }

    /**
     * 获取当前开关
     */
    public Switch getCurrentSwitch() {
        return mCureentSwitch;
    }

}
