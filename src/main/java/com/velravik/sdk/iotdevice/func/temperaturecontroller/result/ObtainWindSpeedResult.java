/*
 * Reads the first long value of a device report and maps it to a WindSpeed, which
 * getCurrentWindSpeed then returns.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.base.IotReportCmdResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.WindSpeed;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceReportDataResult;

public class ObtainWindSpeedResult extends IotReportCmdResult {
    public WindSpeed mWindSpeed;

    public ObtainWindSpeedResult(GetDeviceReportDataResult result) {
        super(result);
    }

    @Override
    public void fillData(GetDeviceReportDataResult result) {
        if (result != null && result.getLongDatas() != null && !result.getLongDatas().isEmpty()) {
            // The long is narrowed to an int for the lookup. A null or empty list keeps the
            // previous mWindSpeed, which starts as null.
            mWindSpeed = WindSpeed.getWindSpeed(result.getLongDatas().get(0).intValue());
        }
    }

    public WindSpeed getCurrentWindSpeed() {
        return mWindSpeed;
    }

}
