package com.velravik.sdk.iotdevice.func.garagedoor.result;

import com.velravik.sdk.platform.result.iotdevice.IotRunCmdResult;

/**
 * 控制车库门的结果：命令执行结果码，以及设备回报的车库门状态（第一个整数参数，没有时为 -1）
 */
public class ControlGarageDoorResult extends BaseGarageDoorResult {
    public int cmdResult;
    public int doorState = -1;

    public ControlGarageDoorResult(IotRunCmdResult result) {
        super(result);
    }

    @Override
    public void fillData(IotRunCmdResult result) {
        if (result == null) {
            return;
        }
        cmdResult = result.getCmdResult();
        if (result.getLongArgs() != null && !result.getLongArgs().isEmpty()) {
            doorState = result.getLongArgs().get(0).intValue();
        }
    }

    public int getCmdResult() {
        return cmdResult;
    }

    public int getDoorState() {
        return doorState;
    }
}
