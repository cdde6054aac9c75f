/*
 * Reads the on/off state from a device report: fillData maps the first long data value to a Switch
 * and getCurrentSwitch returns it.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.base.IotReportCmdResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Switch;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceReportDataResult;

public class ObtainSwitchResult extends IotReportCmdResult {


    public Switch mCureentSwitch;

    public ObtainSwitchResult(GetDeviceReportDataResult getDeviceReportDataResult) {
        super(getDeviceReportDataResult);
    }

    @Override
    public void fillData(GetDeviceReportDataResult getDeviceReportDataResult) {
        if (getDeviceReportDataResult == null || getDeviceReportDataResult.getLongDatas() == null || getDeviceReportDataResult.getLongDatas().isEmpty()) {
            return;
        }
        // 0 gives CLOSE and 1 gives OPEN; other codes, or no long data at all, leave
        // mCureentSwitch null.
        mCureentSwitch = (Switch.getSwitch(getDeviceReportDataResult.getLongDatas().get(0).intValue()));

    }

    /**
     * 获取当前开关
     */
    public Switch getCurrentSwitch() {
        return mCureentSwitch;
    }

}
