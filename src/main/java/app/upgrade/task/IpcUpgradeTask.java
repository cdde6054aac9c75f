/*
 * Starts an IPC device upgrade for the first check result when that result is flagged
 * force-update. DeviceTypes.isIpcVersion on the result's version chooses between an SD card ROM
 * update order and a ROM download order. Only the download path writes the state back, as 2 on
 * success.
 */
package app.upgrade.task;

import android.content.Context;

import app.upgrade.log.LogTags;
import app.firmware.model.UpgradeCheckResult;
import app.upgrade.util.DeviceTypes;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.peldelia.ipc.IpcRomDownloadResult;
import com.velravik.sdk.peldelia.ipc.IpcRomUpdateResult;

import java.util.List;

import rx.functions.Action1;

/**
 * IPC和SD卡升级
 */
public class IpcUpgradeTask extends UpgradeTask {

    public boolean autoUpgrade = true;

    @Override
    public boolean execute(final Context context, String type, final String devId, boolean needUpgrade)  {

        // A state other than 1 counts as handled and returns true; an empty or null list returns
        // false.
        if (LogTags.getUpgradeState(context, devId) != 1) {
            return true;
        }

        List<UpgradeCheckResult> list = LogTags.getUpgradeList(context, type, devId);
        if (list == null || list.size() <= 0) {
            return false;
        }
        UpgradeCheckResult result = list.get(0);

        if (result.isForceUpdate()) {

            // IPC SD卡升级
            if (!DeviceTypes.isIpcVersion(result.getVersion())) {
                // The update order passes needUpgrade through and leaves the stored state
                // unchanged whatever the result.
                Velravik.get().getIpcPeldeLiaService().orderIpcUpdateRom(1, devId, 0, needUpgrade).subscribe(new Action1<IpcRomUpdateResult>() {
                    @Override
                    public void call(IpcRomUpdateResult ipcRomUpdateResult) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
            }

            // IPC 升级
            else {
                // The latest ROM version is sent as the version to download.
                Velravik.get().getIpcPeldeLiaService().orderIpcDownloadRom(1, devId, result.getLatestRom().getRomVersion(), needUpgrade).subscribe(new Action1<IpcRomDownloadResult>() {
                    @Override
                    public void call(IpcRomDownloadResult ipcRomDownloadResult) {
                        LogTags.setUpgradeState(context, devId, 2, System.currentTimeMillis());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        String message = "jdoe:" + "升级失败:" + throwable.getMessage();
                    }
                });

            }
            // Returns true once an order is subscribed, before any result arrives; a result not
            // flagged force-update returns false.
            return true;
        }
        return false;
    }
}
