/*
 * Transfers a downloaded firmware file from the phone to the device through the SDK upgrade
 * manager and confirms it once the transfer reports completion. run() needs state 2 and a firmware
 * record. It creates a LOCAL upgrade with the record's file path, registers this object as the
 * progress and failure listener, and starts the upgrade. Progress is forwarded to an optional
 * callback. Failures at creation, transfer or confirmation set state 4 and destroy the upgrade.
 */
package app.upgrade.task.download;

import android.content.Context;

import app.firmware.db.FirmwareRecord;
import app.upgrade.log.LogTags;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.constant.UpgradeType;
import com.velravik.sdk.device.upgrade.OnProgressListener;
import com.velravik.sdk.device.upgrade.OnUpgradeFailedListener;
import com.velravik.sdk.device.upgrade.Upgrade;
import com.velravik.sdk.device.upgrade.UpgradeManger;
import com.velravik.sdk.utils.LogUtil;

import java.util.concurrent.CountDownLatch;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 手机到设备升级类
 */
public class FirmwareUpgrader implements Runnable, OnProgressListener, OnUpgradeFailedListener {

    public static final String TAG = FirmwareUpgrader.class.getSimpleName();
    public String firmwareMd5;
    public String romUrl;
    public String firmwareName;
    public Context context;
    public String deviceId;
    public UpgradeManger upgradeManager;
    /**
     * Set inside the flatMap before start(), so the listener callbacks and error handlers can
     * destroy it; it stays null if create fails.
     */
    public Upgrade upgrade;
    public OnProgressListener progressCallback;

    public CountDownLatch latch;

    /**
     * As called by FirmwareDownloadTask, firmwareName receives the ROM version. run() looks the
     * record up by (url, md5), matching what FirmwareDownloader saved.
     */
    public FirmwareUpgrader(Context context, String devId, String fimwareName, String firmwareMd5, String romUrl) {
        this.context = context;
        this.deviceId = devId;
        this.firmwareMd5 = firmwareMd5;
        this.romUrl = romUrl;
        this.firmwareName = fimwareName;
    }

    @Override
    public void onFailed() {
        LogUtil.e(TAG, "onFailed callback ");
        if (upgrade != null) {
            upgrade.destroy();
        }
        LogTags.setUpgradeState(context, deviceId, 4, System.currentTimeMillis());
    }

    @Override
    public void onProgress(long transportSize, long totalSize) {
        if (progressCallback != null) {
            progressCallback.onProgress(transportSize, totalSize);
        }

        String message = "手机到设备升级 ------" + "手机传输固件至设备 " + "传输进度 正在传输  " + transportSize + "totalSize : " + totalSize;

        // Confirmation fires on every report where transportSize reaches totalSize. With a
        // totalSize of 0, the first report, 0 of 0, already counts as done.
        if (transportSize >= totalSize) {
            if (upgrade != null) {
                Observable<Upgrade> observable = upgrade.confirmUpgrade();
                observable.subscribe(new Subscriber<Upgrade>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (upgrade != null) {
                            upgrade.destroy();
                        }
                        LogTags.setUpgradeState(context, deviceId, 4, System.currentTimeMillis());
                    }

                    @Override
                    public void onNext(Upgrade upgrade) {
                        // Error numbers 0 and 3001 are both accepted, and any other number sets
                        // state 4. The upgrade is destroyed in either case.
                        if (upgrade.getErrorNo() != 0 && upgrade.getErrorNo() != 3001) {
                            LogTags.setUpgradeState(context, deviceId, 4, System.currentTimeMillis());
                        }
                        // The parameter shadows the field, so the field is reached through
                        // FirmwareUpgrader.this to destroy the stored upgrade.
                        if (FirmwareUpgrader.this.upgrade != null) {
                            FirmwareUpgrader.this.upgrade.destroy();
                        }
                    }
                });
            }

            String doneMessage = "手机到设备升级 ------" + "手机传输固件至设备 " + "传输进度 完成 " + transportSize + "totalSize : " + totalSize;
        }
    }


    @Override
    public void run() {
        // Proceeds only after the downloader has left state 2; after a failed download, which sets
        // state 4, nothing is transferred.
        if (LogTags.getUpgradeState(context, deviceId) != 2) {
            return;
        }
        FirmwareRecord record = LogTags.getFirmwareRecord(context, this.romUrl, this.firmwareMd5);
        if (record == null) {
            return;
        }
        upgradeManager = SdkManager.get().command().upgradeManager();


        // The upgrade reads from record.filePath, the path the downloader saved, not from a path
        // built here.
        Observable<Upgrade> observable =
                upgradeManager.create(deviceId, firmwareName, UpgradeType.LOCAL, record.filePath);
        observable.flatMap(new Func1<Upgrade, Observable<Upgrade>>() {
            @Override
            public Observable<Upgrade> call(Upgrade upgrad) {
                upgrad.setOnUpgradeFailedListener(FirmwareUpgrader.this);
                upgrad.setOnProgressListener(FirmwareUpgrader.this);
                upgrade = upgrad;
                return upgrade.start();
            }
        }).subscribe(new Subscriber<Upgrade>() {
            @Override
            public void onCompleted() {
            }

            // An error from create or start destroys any stored upgrade and sets state 4.
            @Override
            public void onError(Throwable e) {
                if (upgrade != null) {
                    upgrade.destroy();
                }
                LogTags.setUpgradeState(context, deviceId, 4, System.currentTimeMillis());
                String message = "手机到设备升级 ------" + "传输固件失败  " + "Throwable:" + e.getMessage();
            }

            @Override
            public void onNext(Upgrade upgrade) {
            }
        });
    }

    /**
     * Must be set before run() starts the transfer in order to receive its progress. With null,
     * progress is used only to trigger confirmation.
     */
    public void setOnProgressCallback(OnProgressListener progressCallback) {
        this.progressCallback = progressCallback;
    }
}
