/*
 * Reads the reported season from the first long data value and decodes it with TimeSeason.
 */
package com.velravik.sdk.iotdevice.func.base.result;

import com.velravik.sdk.iotdevice.func.base.IotReportCmdResult;
import com.velravik.sdk.iotdevice.func.base.constants.TimeSeason;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceReportDataResult;

public class ObtainTimeSeasonResult extends IotReportCmdResult {
    public TimeSeason mTimeSeason;

    public ObtainTimeSeasonResult(GetDeviceReportDataResult result) {
        super(result);
    }

    public void fillData(GetDeviceReportDataResult result) {
        // No data leaves mTimeSeason null, while an unknown code such as 7 maps to NONE, so null
        // means nothing was reported.
        if (result != null && result.getLongDatas() != null && !result.getLongDatas().isEmpty()) {
            this.mTimeSeason = TimeSeason.getTimeSeason(result.getLongDatas().get(0).intValue());
        }

    }

    public TimeSeason getTimeSeason() {
        return this.mTimeSeason;
    }
}
