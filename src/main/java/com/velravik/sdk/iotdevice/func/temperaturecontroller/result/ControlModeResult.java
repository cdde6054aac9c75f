/*
 * Wraps a mode command's result: fillData turns the first long argument into a Mode constant and
 * getCurrentMode returns it.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.base.IotRunResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode;
import com.velravik.sdk.platform.result.iotdevice.IotRunCmdResult;

public class ControlModeResult extends IotRunResult {

    public Mode mCureentMode;

    public ControlModeResult(IotRunCmdResult iotCmdResult) {
        super(iotCmdResult);
    }

    @Override
    public void fillData(IotRunCmdResult iotCmdResult) {
        // With no result or no long arguments the mode stays null.
        if (iotCmdResult == null || iotCmdResult.getLongArgs() == null || iotCmdResult.getLongArgs().isEmpty()) {
            return;
        }
        // The long is narrowed to int before the lookup; e.g. 2 gives HEATING, and an unknown code
        // also stores null.
        mCureentMode = (Mode.getMode(iotCmdResult.getLongArgs().get(0).intValue()));
    }

    /**
     * 获取当前模式
     */
    public Mode getCurrentMode() {
        return mCureentMode;
    }

}
