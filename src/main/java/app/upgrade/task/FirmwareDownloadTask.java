/*
 * Runs the phone-to-device path. When the stored state is 1, it takes the latest ROM of the first
 * check result and queues a download and then an upgrade on one single-thread executor. That
 * executor runs jobs one at a time and in order, so the upgrader starts only after the
 * downloader's run() returns. The upgrader then proceeds only if the downloader left state 2 and a
 * saved record.
 */
package app.upgrade.task;

import android.content.Context;

import app.upgrade.log.LogTags;
import app.firmware.model.RomInfo;
import app.firmware.model.UpgradeCheckResult;
import app.upgrade.util.FirmwareUtils;
import app.upgrade.task.download.FirmwareDownloader;
import app.upgrade.task.download.FirmwareUpgrader;

import com.velravik.sdk.device.upgrade.OnProgressListener;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 固件下载，并进行手机到设备的升级
 */
public class FirmwareDownloadTask extends UpgradeTask {

    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public OnProgressListener progressListener;

    @Override
    public boolean execute(final Context context, String type, final String devId, boolean needUpdate)  {

        if (LogTags.getUpgradeState(context, devId) != 1) {
            return false;
        }

        List<UpgradeCheckResult> list = LogTags.getUpgradeList(context, type, devId);
        if (list == null || list.size() <= 0) {
            return false;
        }

        UpgradeCheckResult item = list.get(0);
        RomInfo romInfo = item.getLatestRom();
        if (romInfo == null) {
            return false;
        }

        //下载任务
        FirmwareDownloader firmwareDownloader = new FirmwareDownloader(context, devId, romInfo.getRomUrl(), romInfo.getRomMd5(), FirmwareUtils.getFileName(romInfo.getRomVersion(), romInfo.getRomMd5()));
        executor.execute(firmwareDownloader);

        String fileName = FirmwareUtils.getFileName(romInfo.getRomVersion(), romInfo.getRomMd5());
        String message = "手机到设备升级 下载固件到手机 下载文件名： " + fileName;

        //升级任务
        FirmwareUpgrader firmwareUpgrader = new FirmwareUpgrader(context, devId, romInfo.getRomVersion(), romInfo.getRomMd5(), romInfo.getRomUrl());
        if (progressListener != null) {
            firmwareUpgrader.setOnProgressCallback(progressListener);
        }
        executor.execute(firmwareUpgrader);

        // True means both jobs were queued, not that either of them succeeded.
        return true;
    }

    /**
     * 设置进度回调
     */
    public void setProgressCallback(OnProgressListener progressListener) {
        this.progressListener = progressListener;
    }
}
