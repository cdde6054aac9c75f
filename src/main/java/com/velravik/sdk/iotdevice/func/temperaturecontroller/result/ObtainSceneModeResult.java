/*
 * Reads the scene mode from a device report: fillData maps the first long data value through
 * SceneMode.getSceneMode and getCurrentSceneMode returns it.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.result;

import com.velravik.sdk.iotdevice.func.base.IotReportCmdResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.SceneMode;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceReportDataResult;

public class ObtainSceneModeResult extends IotReportCmdResult {

    public SceneMode mCurrentMode;

    public ObtainSceneModeResult(GetDeviceReportDataResult getDeviceReportDataResult) {
        super(getDeviceReportDataResult);
    }

    @Override
    public void fillData(GetDeviceReportDataResult getDeviceReportDataResult) {
        // Missing report data returns early, so mCurrentMode stays null just as it does for an
        // unknown code.
        if (getDeviceReportDataResult == null || getDeviceReportDataResult.getLongDatas() == null || getDeviceReportDataResult.getLongDatas().isEmpty()) {
            return;
        }
        // E.g. 1 gives ENERGY_CONSERVATION and 0 gives EXIT_SCENE.
        mCurrentMode = (SceneMode.getSceneMode(getDeviceReportDataResult.getLongDatas().get(0).intValue()));
    }

    /**
     * 获取当前场景模式
     */
    public SceneMode getCurrentSceneMode() {
        return mCurrentMode;
    }

}
