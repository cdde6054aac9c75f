/*
 * Reads the current working mode from a device report: fillData converts the first long data value
 * through Mode.getMode and getCurrentMode returns the constant.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.base.IotReportCmdResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceReportDataResult;

public class ObtainModeResult extends IotReportCmdResult {

    public Mode mCureentMode;

    public ObtainModeResult(GetDeviceReportDataResult getDeviceReportDataResult) {
        super(getDeviceReportDataResult);
    }

    @Override
    public void fillData(GetDeviceReportDataResult getDeviceReportDataResult) {
        if (getDeviceReportDataResult == null || getDeviceReportDataResult.getLongDatas() == null || getDeviceReportDataResult.getLongDatas().isEmpty()) {
            return;
        }
        // The long is narrowed to int; e.g. 5 gives AUTO, while an unknown code or the early
        // return above leaves null.
        mCureentMode = (Mode.getMode(getDeviceReportDataResult.getLongDatas().get(0).intValue()));
    }

    /**
     * 获取当前模式
     */
    public Mode getCurrentMode() {
        return mCureentMode;
    }

}
