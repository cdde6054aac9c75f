/*
 * Report-data counterpart of the frequency command result, taking the seconds from the first long
 * data value instead of from command arguments.
 */
package com.velravik.sdk.iotdevice.func.base.result;

import com.velravik.sdk.iotdevice.func.base.IotReportCmdResult;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceReportDataResult;

public class ObtainNightModeFrequencyResult extends IotReportCmdResult {
    public int mSecs;

    public ObtainNightModeFrequencyResult(GetDeviceReportDataResult result) {
        super(result);
    }

    public void fillData(GetDeviceReportDataResult result) {
        // An absent or empty data list leaves mSecs at 0, which cannot be told apart from a
        // reported 0.
        if (result != null && result.getLongDatas() != null && !result.getLongDatas().isEmpty()) {
            this.mSecs = result.getLongDatas().get(0).intValue();
        }

    }

    public int getSecs() {
        return this.mSecs;
    }
}
