/*
 * Wraps a temperature-unit command's result: fillData hands the first long argument, narrowed to
 * int, to TemperatureUnit.getTemperatureUnit, and getCurrentTemperatureUnit returns what that
 * lookup gave.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.base.IotRunResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.TemperatureUnit;
import com.velravik.sdk.platform.result.iotdevice.IotRunCmdResult;

public class ControlTemperatureUnitResult extends IotRunResult {

    public TemperatureUnit mCurrentUnit;

    public ControlTemperatureUnitResult(IotRunCmdResult iotCmdResult) {
        super(iotCmdResult);
    }

    @Override
    public void fillData(IotRunCmdResult iotCmdResult) {
        // A null result or missing or empty long arguments returns before the lookup, leaving
        // mCurrentUnit null.
        if (iotCmdResult == null || iotCmdResult.getLongArgs() == null || iotCmdResult.getLongArgs().isEmpty()) {
            return;
        }
        mCurrentUnit = (TemperatureUnit.getTemperatureUnit(iotCmdResult.getLongArgs().get(0).intValue()));
    }

    /**
     * 获取当前温度制式
     */
    public TemperatureUnit getCurrentTemperatureUnit() {
        return mCurrentUnit;
    }
}
