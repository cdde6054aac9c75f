/*
 * Reads the first long value of a device report and maps it to a TemperatureUnit, which
 * getCurrentTemperatureUnit then returns.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.base.IotReportCmdResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.TemperatureUnit;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceReportDataResult;

public class ObtainTemperatureUnitResult extends IotReportCmdResult {

    public TemperatureUnit mCurrentUnit;

    public ObtainTemperatureUnitResult(GetDeviceReportDataResult result) {
        super(result);
    }

    @Override
    public void fillData(GetDeviceReportDataResult result) {
        if (result != null && result.getLongDatas() != null && !result.getLongDatas().isEmpty()) {
            // intValue narrows the long before the lookup. A null or empty list leaves
            // mCurrentUnit unchanged, so it stays null if no value has arrived.
            mCurrentUnit = TemperatureUnit.getTemperatureUnit(result.getLongDatas().get(0).intValue());
        }
    }

    public TemperatureUnit getCurrentTemperatureUnit() {
        return mCurrentUnit;
    }

}
