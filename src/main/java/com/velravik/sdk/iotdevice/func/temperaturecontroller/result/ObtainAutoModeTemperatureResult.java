/*
 * Holds the auto-mode refrigeration and heating temperatures from a device report: fillData reads
 * them from the report's double data, and unlike ControlAutoModeTemperatureResult the getters
 * return primitive doubles.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.base.IotReportCmdResult;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceReportDataResult;

public class ObtainAutoModeTemperatureResult extends IotReportCmdResult {

    public double mRefrigeraTemperature = -1;
    public double mHeatingTemperature = -1;

    public ObtainAutoModeTemperatureResult(GetDeviceReportDataResult getDeviceReportDataResult) {
        super(getDeviceReportDataResult);
    }

    @Override
    public void fillData(GetDeviceReportDataResult getDeviceReportDataResult) {
        // A null report, or missing or empty double data, leaves both temperatures at -1.
        if (getDeviceReportDataResult == null || getDeviceReportDataResult.getDoubleDatas() == null || getDeviceReportDataResult.getDoubleDatas().isEmpty()) {
            return;
        }
        // Index 1 is refrigeration and index 0 is heating, matching the command-side class; e.g.
        // data [18.0, 26.0] give heating 18.0 and refrigeration 26.0.
        mRefrigeraTemperature = getDeviceReportDataResult.getDoubleDatas().get(1);
        mHeatingTemperature = getDeviceReportDataResult.getDoubleDatas().get(0);
    }

    /**
     * 获取当前制热温度
     */
    public double getCurrentHeatingTemperature() {
        return mHeatingTemperature;
    }

    /**
     * 获取当前制冷温度
     */
    public double getCurrentRefrigeraTemperature() {
        return mRefrigeraTemperature;
    }
}
