/*
 * Wraps a scene-mode command's result: fillData converts the first long argument into a SceneMode
 * and getCurrentSceneMode returns it, or null if nothing was filled.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.base.IotRunResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.SceneMode;
import com.velravik.sdk.platform.result.iotdevice.IotRunCmdResult;

public class ControlSceneModeResult extends IotRunResult {

    public SceneMode mCurrentMode;

    public ControlSceneModeResult(IotRunCmdResult iotCmdResult) {
        super(iotCmdResult);
    }

    @Override
    public void fillData(IotRunCmdResult iotCmdResult) {
        if (iotCmdResult == null || iotCmdResult.getLongArgs() == null || iotCmdResult.getLongArgs().isEmpty()) {
            return;
        }
        // Only the first long argument is read; e.g. 2 gives LEAVE_HOME, while a code outside 0 to
        // 2 stores null.
        mCurrentMode = (SceneMode.getSceneMode(iotCmdResult.getLongArgs().get(0).intValue()));
    }

    /**
     * 获取当前场景模式
     */
    public SceneMode getCurrentSceneMode() {
        return mCurrentMode;
    }

}
