/*
 * Report-data result carrying the device time read from the first long value of
 * GetDeviceReportDataResult.
 */
package com.velravik.sdk.iotdevice.func.base.result;

import com.velravik.sdk.iotdevice.func.base.IotReportCmdResult;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceReportDataResult;

/**
 * 功能描述: 获取IOT设备时间返回类
 */
public class ObtainIotTimeResult extends IotReportCmdResult {

    public int deviceTime;

    public ObtainIotTimeResult(GetDeviceReportDataResult result) {
        super(result);
    }

    @Override
    public void fillData(GetDeviceReportDataResult result) {
        // Without any long data deviceTime stays 0. The long is narrowed with intValue, so values
        // outside the int range wrap.
        if (result != null && result.getLongDatas() != null && !result.getLongDatas().isEmpty()) {
            this.deviceTime = result.getLongDatas().get(0).intValue();
        }
    }

    public int getDeviceTime() {
        return deviceTime;
    }

}
