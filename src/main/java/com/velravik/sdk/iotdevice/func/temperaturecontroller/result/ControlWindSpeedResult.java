/*
 * Wraps a wind-speed command's result: fillData converts the first long argument into a WindSpeed
 * and getCurrentWindSpeed returns it.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.base.IotRunResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.WindSpeed;
import com.velravik.sdk.platform.result.iotdevice.IotRunCmdResult;

public class ControlWindSpeedResult extends IotRunResult {
    public WindSpeed mWindSpeed;

    public ControlWindSpeedResult(IotRunCmdResult iotCmdResult) {
        super(iotCmdResult);
    }

    @Override
    public void fillData(IotRunCmdResult iotCmdResult) {
        if (iotCmdResult == null || iotCmdResult.getLongArgs() == null || iotCmdResult.getLongArgs().isEmpty()) {
            return;
        }
        // E.g. 4 gives AUTO; a code outside 1 to 5, or the early return above, leaves the field
        // null.
        mWindSpeed = (WindSpeed.getWindSpeed(iotCmdResult.getLongArgs().get(0).intValue()));
    }

    /**
     * 获取当前风速
     */
    public WindSpeed getCurrentWindSpeed() {
        return mWindSpeed;
    }
}
