/*
 * Reads the reported night-mode window, taking start minutes from the first long data value and
 * end minutes from the second.
 */
package com.velravik.sdk.iotdevice.func.base.result;

import com.velravik.sdk.iotdevice.func.base.IotReportCmdResult;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceReportDataResult;

public class ObtainNightModeTimeResult extends IotReportCmdResult {
    public int mStartMins;
    public int mEndMins;

    public ObtainNightModeTimeResult(GetDeviceReportDataResult result) {
        super(result);
    }

    public void fillData(GetDeviceReportDataResult result) {
        // End is read only when at least two values exist. For example, [60, 420] gives start 60
        // and end 420, while [60] gives start 60 and end 0.
        if (result != null && result.getLongDatas() != null && !result.getLongDatas().isEmpty()) {
            this.mStartMins = result.getLongDatas().get(0).intValue();
            if (result.getLongDatas().size() > 1) {
                this.mEndMins = result.getLongDatas().get(1).intValue();
            }
        }

    }

    public int getEndMins() {
        return this.mEndMins;
    }

    public int getStartMins() {
        return this.mStartMins;
    }
}
