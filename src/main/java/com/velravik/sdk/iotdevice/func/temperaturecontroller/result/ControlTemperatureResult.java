/*
 * Wraps a temperature command's result: fillData copies the first double argument into a field
 * that getCurrentTemperature returns.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.base.IotRunResult;
import com.velravik.sdk.platform.result.iotdevice.IotRunCmdResult;

public class ControlTemperatureResult extends IotRunResult {

    /**
     * Stays -1 when the result or its double arguments are null or empty, so -1 means no value was
     * filled.
     */
    public double mCureentTemperature = -1;

    public ControlTemperatureResult(IotRunCmdResult iotCmdResult) {
        super(iotCmdResult);
    }

    @Override
    public void fillData(IotRunCmdResult iotCmdResult) {
        if (iotCmdResult == null || iotCmdResult.getDoubleArgs() == null || iotCmdResult.getDoubleArgs().isEmpty()) {
            return;
        }
        mCureentTemperature = (iotCmdResult.getDoubleArgs().get(0));
    }

    /**
     * 获取最新温度
     */
    public double getCurrentTemperature() {
        return mCureentTemperature;
    }

}
