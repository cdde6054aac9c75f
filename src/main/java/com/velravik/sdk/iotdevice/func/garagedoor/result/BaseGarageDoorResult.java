package com.velravik.sdk.iotdevice.func.garagedoor.result;

import com.velravik.sdk.iotdevice.func.base.IotRunResult;
import com.velravik.sdk.platform.result.iotdevice.IotRunCmdResult;

/**
 * 车库门命令结果的基类
 */
public abstract class BaseGarageDoorResult extends IotRunResult {

    public BaseGarageDoorResult(IotRunCmdResult result) {
        super(result);
    }
}
