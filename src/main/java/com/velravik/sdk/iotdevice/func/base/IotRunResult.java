package com.velravik.sdk.iotdevice.func.base;

import com.velravik.sdk.platform.result.iotdevice.IotRunCmdResult;

/**
 * IoT 运行命令结果的基类。构造时只保存平台结果，handle() 时才调用 fillData 填充，
 * 这样子类字段的初始值不会覆盖填充的数据。
 */
public abstract class IotRunResult {
    public IotRunCmdResult mIotRunCmdResult;

    public IotRunResult(IotRunCmdResult result) {
        this.mIotRunCmdResult = result;
    }

    public abstract void fillData(IotRunCmdResult result);

    public void handle() {
        fillData(mIotRunCmdResult);
    }
}
