/*
 * Reads the reported night-mode switch state from the first long data value and decodes it with
 * NightModeSwitch.
 */
package com.velravik.sdk.iotdevice.func.base.result;

import com.velravik.sdk.iotdevice.func.base.IotReportCmdResult;
import com.velravik.sdk.iotdevice.func.base.constants.NightModeSwitch;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceReportDataResult;

public class ObtainNightModeSwitchResult extends IotReportCmdResult {
    public NightModeSwitch mSwitch;

    public ObtainNightModeSwitchResult(GetDeviceReportDataResult result) {
        super(result);
    }

    public void fillData(GetDeviceReportDataResult result) {
        // Empty data leaves mSwitch null, and values other than 0 or 1, for instance 4, still come
        // back as CLOSE.
        if (result != null && result.getLongDatas() != null && !result.getLongDatas().isEmpty()) {
            this.mSwitch = NightModeSwitch.getNightModeSwitch(result.getLongDatas().get(0).intValue());
        }

    }

    public NightModeSwitch getNightModeSwitch() {
        return this.mSwitch;
    }
}
