/*
 * Reads the latest temperature from a device report: fillData takes the first double data value
 * and getCurrentTemperature returns it.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.base.IotReportCmdResult;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceReportDataResult;

public class ObtainTemperatureResult extends IotReportCmdResult {

    /**
     * Stays -1 when the report or its double data is null or empty, so -1 means no value was
     * filled.
     */
    public double mCureentTemperature = -1;

    public ObtainTemperatureResult(GetDeviceReportDataResult getDeviceReportDataResult) {
        super(getDeviceReportDataResult);
    }

    @Override
    public void fillData(GetDeviceReportDataResult getDeviceReportDataResult) {
        if (getDeviceReportDataResult == null || getDeviceReportDataResult.getDoubleDatas() == null || getDeviceReportDataResult.getDoubleDatas().isEmpty()) {
            return;
        }
        mCureentTemperature = new Double(getDeviceReportDataResult.getDoubleDatas().get(0));
    }

    /**
     * 获取最新温度
     */
    public double getCurrentTemperature() {
        return mCureentTemperature;
    }
}
