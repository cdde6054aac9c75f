/*
 * Holds the two temperatures returned by an auto-mode temperature command: fillData reads them
 * from the command's double arguments, and the getters box them as Double.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.base.IotRunResult;
import com.velravik.sdk.platform.result.iotdevice.IotRunCmdResult;

public class ControlAutoModeTemperatureResult extends IotRunResult {

    public double mRefrigeraTemperature = -1;
    public double mHeatingTemperature = -1;

    public ControlAutoModeTemperatureResult(IotRunCmdResult iotCmdResult) {
        super(iotCmdResult);
    }

    @Override
    public void fillData(IotRunCmdResult iotCmdResult) {
        // A null result or a missing or empty list returns early, leaving both fields at -1.
        if (iotCmdResult == null || iotCmdResult.getDoubleArgs() == null || iotCmdResult.getDoubleArgs().isEmpty()) {
            return;
        }
        // The second double argument is refrigeration and the first is heating, the reverse of
        // field order; e.g. arguments [18.0, 26.0] give heating 18.0 and refrigeration 26.0.
        mRefrigeraTemperature = (iotCmdResult.getDoubleArgs().get(1));
        mHeatingTemperature = (iotCmdResult.getDoubleArgs().get(0));
    }

    /**
     * 获取当前制热温度
     */
    public Double getCurrentHeatingTemperature() {
        return mHeatingTemperature;
    }

    /**
     * 获取当前制冷温度
     */
    public Double getCurrentRefrigeraTemperature() {
        return mRefrigeraTemperature;
    }

}
