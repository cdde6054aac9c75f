/*
 * Base for the three upgrade strategies and the entry point that picks one by fwType: 1 for IoT, 2
 * for IPC and 3 for phone-to-device transfer. Each startUpgrade overload builds a fresh task and
 * returns its execute result. resetFailedState lets a device in state 4 be tried again.
 */
package app.upgrade.task;

import android.content.Context;

import app.upgrade.log.LogTags;

import com.velravik.sdk.device.upgrade.OnProgressListener;

public abstract class UpgradeTask {


    /**
     * Subclasses decide what true means: FirmwareDownloadTask returns true after queuing its jobs,
     * and the IoT and IPC tasks also return true when the state is not 1.
     */
    public abstract boolean execute(final Context context, final String type, final String devId, final boolean needUpdate);

    public static boolean startUpgrade(final Context context, final String type, final String devId, final int fwType, final OnProgressListener listener, final boolean needUpdate) {

        UpgradeTask upgradeTask = null;

        switch (fwType) {
            case 1:
                upgradeTask = new IotUpgradeTask();
                break;
            case 2:
                upgradeTask = new IpcUpgradeTask();
                break;
            case 3:
                upgradeTask = new FirmwareDownloadTask();
                ((FirmwareDownloadTask) upgradeTask).setProgressCallback(listener);
                break;
        }

        // Any other fwType leaves the task null, so the call returns false without touching the
        // state.
        return (upgradeTask != null) && upgradeTask.execute(context, type, devId, needUpdate);
    }


    public static boolean startUpgrade(final Context context, final String type, final String devId, final int fwType, final boolean needUpdate) {

        UpgradeTask upgradeTask = null;

        switch (fwType) {
            case 1:
                upgradeTask = new IotUpgradeTask();
                break;
            case 2:
                upgradeTask = new IpcUpgradeTask();
                break;
            case 3:
                upgradeTask = new FirmwareDownloadTask();
                break;
        }

        return (upgradeTask != null) && upgradeTask.execute(context, type, devId, needUpdate);
    }

    public static boolean startUpgrade(final Context context, final String type, final String devId, final int fwType) {

        UpgradeTask upgradeTask = null;

        switch (fwType) {
            case 1: //IOT设备升级
                upgradeTask = new IotUpgradeTask();
                break;
            case 2: //IPC升级
                upgradeTask = new IpcUpgradeTask();
                break;
            case 3: //手机到设备升级固件
                upgradeTask = new FirmwareDownloadTask();
                break;
        }
        // This overload always passes needUpdate as false.
        return (upgradeTask != null) && upgradeTask.execute(context, type, devId, false);
    }


    /**
     * 清除错误状态
     */
    public static void resetFailedState(final Context context, final String devId) {
        int state = LogTags.getUpgradeState(context, devId);
        if (state == 4) {
            // Only state 4 is moved back to 1, with a fresh timestamp; other states are left as
            // they are.
            LogTags.setUpgradeState(context, devId, 1, System.currentTimeMillis());
        }
    }
}
