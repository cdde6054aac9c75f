package com.velravik.sdk.iotdevice.func.base;

import com.velravik.sdk.platform.result.iotdevice.GetDeviceReportDataResult;

/**
 * IoT 上报数据结果的基类。构造时只保存平台结果，handle() 时才调用 fillData 填充。
 */
public abstract class IotReportCmdResult {
    public GetDeviceReportDataResult mReportDataResult;

    public IotReportCmdResult(GetDeviceReportDataResult result) {
        this.mReportDataResult = result;
    }

    public abstract void fillData(GetDeviceReportDataResult result);

    public void handle() {
        fillData(mReportDataResult);
    }
}
