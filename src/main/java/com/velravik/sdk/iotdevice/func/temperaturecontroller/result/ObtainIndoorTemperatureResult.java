/*
 * Reads the indoor temperature from a device report: fillData takes the first double data value
 * and getIndoorTemperature returns it.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.base.IotReportCmdResult;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceReportDataResult;

public class ObtainIndoorTemperatureResult extends IotReportCmdResult {

    /**
     * Keeps -1 when the report or its double data is null or empty, so -1 signals that no reading
     * was filled.
     */
    public double mIndoorTemperature = -1;

    public ObtainIndoorTemperatureResult(GetDeviceReportDataResult getDeviceReportDataResult) {
        super(getDeviceReportDataResult);
    }

    @Override
    public void fillData(GetDeviceReportDataResult getDeviceReportDataResult) {
        if (getDeviceReportDataResult == null || getDeviceReportDataResult.getDoubleDatas() == null || getDeviceReportDataResult.getDoubleDatas().isEmpty()) {
            return;
        }
        mIndoorTemperature = (getDeviceReportDataResult.getDoubleDatas().get(0));
    }

    /**
     * 获取当前室内温度
     */
    public double getIndoorTemperature() {
        return mIndoorTemperature;
    }
}
