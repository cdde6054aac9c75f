/*
 * Checks firmware on IPC devices, orders each device to download or install a new ROM depending on
 * its reported status, and tracks a per-device upgrade status in LogTags. For each entity checkRom
 * first fires any order, then builds the result through buildRomInfo, then updates the stored
 * status. Devices for which DeviceTypes.isDirectUpgrade is true are told to install once a
 * download is complete, while the others are told to download when an upgrade is needed. The
 * stored status and its time carry over between checks and drive the five-minute move to 4.
 */
package app.peldelia;

import android.content.Context;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.romcheck.RomCheckResult;
import com.velravik.sdk.peldelia.RomCheckEntity;
import com.velravik.sdk.peldelia.RomStatus;
import com.velravik.sdk.peldelia.ipc.IpcRomDownloadResult;
import com.velravik.sdk.peldelia.ipc.IpcRomUpdateResult;

import app.upgrade.log.LogTags;
import app.upgrade.util.DeviceTypes;
import app.firmware.model.RomInfo;
import app.firmware.model.UpgradeCheckResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class IpcRomChecker extends RomChecker {

    /**
     * Asks the IPC service to fetch the given ROM version onto the device; it subscribes with
     * empty handlers, so the outcome and any error are discarded and the caller gets no feedback.
     */
    public void downloadIpcRom(String daDeviceId, String version, boolean verCheck) {
        Velravik.get().getIpcPeldeLiaService().orderIpcDownloadRom(1, daDeviceId, version,
                verCheck).subscribe(new rx.functions.Action1<IpcRomDownloadResult>() {
            @Override
            public void call(IpcRomDownloadResult ipcRomDwonloadResult) {
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * Asks the IPC service to install the ROM on the device, with the same fire-and-forget
     * subscription as downloadIpcRom.
     */
    public void updateIpcRom(String deviceId, boolean verCheck) {
        Velravik.get().getIpcPeldeLiaService().orderIpcUpdateRom(1, deviceId, 0,
                verCheck).subscribe(new rx.functions.Action1<IpcRomUpdateResult>() {
            @Override
            public void call(IpcRomUpdateResult ipcRomUpdateResult) {
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    public UpgradeCheckResult buildRomInfo(Context context,String tag,RomCheckEntity entity,boolean isUpgrading) {
        RomInfo currentRom;
        RomInfo latestRom;
        currentRom = new RomInfo();
        currentRom.setRomVersion(entity.deviceRomCurVer);
        currentRom.setFwType(1);

        latestRom = new RomInfo();
        latestRom.setRomChangeLog(entity.deviceRomChangeLog);
        latestRom.setRomVersion(entity.deviceRomNewVer);
        latestRom.setFwType(1);
        latestRom.setForceUpdate(entity.forceUpdate);

        UpgradeCheckResult upgradeResult = new UpgradeCheckResult();
        // Type code 2 matches the code that selects this checker in RomChecker.checkRomByType.
        upgradeResult.setFwType(2);
        upgradeResult.setVersion(entity.deviceId);
        // For a direct-upgrade device the flag is set on NEED_UPGRADE; any other device is flagged
        // only after its new ROM is downloaded, so while checkRom is ordering its download it
        // comes back unflagged.
        if (DeviceTypes.isDirectUpgrade(entity.deviceId )) {
            upgradeResult.setForceUpdate(entity.deviceRomStatus == RomStatus.NEED_UPGRADE);
        } else {
            upgradeResult.setForceUpdate(entity.deviceRomStatus == RomStatus
                    .NEW_ROM_DOWNLOAD_COMPLETE);
        }
        upgradeResult.setCurrentRom(currentRom);
        upgradeResult.setLatestRom(latestRom);
        LogTags.saveCheckResult(context,tag,upgradeResult,false);
        return upgradeResult;
    }

    @Override
    public rx.Observable<List<UpgradeCheckResult>> checkRom(Context context, String tag, List<String>
            deviceIds, final boolean upgrade) {
        return Velravik.get().getPeldeLiaCheckService().getRomCheck(1, deviceIds, upgrade).map(new
                Func1<RomCheckResult,
                        List<UpgradeCheckResult>>() {
            @Override
            public List<UpgradeCheckResult> call(RomCheckResult romCheckResult) {
                List<UpgradeCheckResult> upgradeCheckResults = new ArrayList<>();
                // A null entity list returns an empty list and sends no orders.
                if (romCheckResult.getRomCheckResult() != null) {
                    for (RomCheckEntity entity : romCheckResult.getRomCheckResult()) {
                        String statusMessage = "checkFirmwave entity.deviceRomStatus:" + entity.deviceRomStatus;
                        // Orders go out before any status is written: a non-direct device needing
                        // an upgrade is told to download the new version, a direct-upgrade device
                        // whose ROM is downloaded is told to install, and checkRom's upgrade flag
                        // is forwarded as verCheck. Other combinations send nothing.
                        switch (entity.deviceRomStatus) {
                            case NEED_UPGRADE:
                                if (!DeviceTypes.isDirectUpgrade(entity.deviceId)) {
                                    downloadIpcRom(entity.deviceId,entity.deviceRomNewVer,upgrade);
                                }
                                break;
                            case NEW_ROM_DOWNLOAD_COMPLETE:
                                if (DeviceTypes.isDirectUpgrade(entity.deviceId)) {
                                    updateIpcRom(entity.deviceId,upgrade);
                                }
                                break;
                        }

                        //获取当前升级信息
                        boolean isUpgrading = LogTags.getStatus(context,entity.deviceId) == 2;
                        UpgradeCheckResult checkResult = buildRomInfo(context,tag, entity,isUpgrading);
                        if(checkResult != null) upgradeCheckResults.add(checkResult);

                        String statusTrace = "----------entity.deviceRomStatus \uff1a " + entity.deviceRomStatus;
                        // Status codes: 0 latest, 1 new firmware found, 2 upgrading, 4 upgrade failed
                        switch (entity.deviceRomStatus){
                            case NO_NEED: //无新固件
                                LogTags.setStatus(context,entity.deviceId,0,System.currentTimeMillis());
                                break;
                            case NEED_UPGRADE: //有新固件，未下载
                                // For a direct-upgrade device, a stored 2 older than 300000 ms
                                // becomes 4; a stored 1, or a younger 2, keeps its value and time;
                                // anything else becomes 1. Example: stored 2 set at T and checked
                                // at T + 360000 becomes 4.
                                if(DeviceTypes.isDirectUpgrade(entity.deviceId)){
                                    //升级时间超过5分钟
                                    if (LogTags.getStatus(context,entity.deviceId) == 2
                                            && System.currentTimeMillis() - LogTags.getStatusTime(context,entity.deviceId) > 1000 * 60 * 5){
                                        LogTags.setStatus(context,entity.deviceId,4,System.currentTimeMillis());
                                    }else if(LogTags.getStatus(context,entity.deviceId) != 1 && LogTags.getStatus(context,entity.deviceId) != 2){
                                        LogTags.setStatus(context,entity.deviceId,1,System.currentTimeMillis());
                                    }

                                }else{
                                    // For other devices a download was just ordered above, so a
                                    // stored 2 becomes 4 at once and any other stored value is
                                    // reset to 0.
                                    if (LogTags.getStatus(context,entity.deviceId) == 2){
                                        LogTags.setStatus(context,entity.deviceId,4,System.currentTimeMillis());
                                    }else{
                                        LogTags.setStatus(context,entity.deviceId,0,System.currentTimeMillis());
                                    }
                                }
                                break;
                            case NEW_ROM_DOWNLOAD_COMPLETE: //有新固件，已下载
                                // Non-direct devices get 1 with a fresh time; a direct-upgrade
                                // device already at 2, just ordered to install above, keeps its
                                // status and start time.
                                if(!DeviceTypes.isDirectUpgrade(entity.deviceId)){
                                    LogTags.setStatus(context,entity.deviceId,1,System.currentTimeMillis());
                                }else{
                                    if(LogTags.getStatus(context,entity.deviceId) != 2){
                                        LogTags.setStatus(context,entity.deviceId,1,System.currentTimeMillis());
                                    }
                                }
                                break;
                            case UPGRADING://升级中
                                // The time is written only on entering 2, so later UPGRADING
                                // replies measure from the first one: 2 stored at T and still
                                // UPGRADING at T + 310000 gives 310000 > 300000 and status 4.
                                if(LogTags.getStatus(context,entity.deviceId) != 2){
                                    LogTags.setStatus(context,entity.deviceId,2,System.currentTimeMillis());
                                }else{ //如果已经在升级中在判断升级时长

                                    if(LogTags.getStatus(context,entity.deviceId) == 2){
                                        long interval = System.currentTimeMillis() - LogTags.getStatusTime(context,entity.deviceId);
                                        if( interval > 1000 * 60 * 5){
                                            LogTags.setStatus(context,entity.deviceId,4,System.currentTimeMillis());
                                        }
                                    }
                                }
                                break;
                            case UPGRADE_FAILED://升级失败
                                // The guard keeps the time of the first recorded failure instead
                                // of refreshing it on every check.
                                if(LogTags.getStatus(context,entity.deviceId) != 4){
                                    LogTags.setStatus(context,entity.deviceId,4,System.currentTimeMillis());
                                }
                                break;
                        }
                    }
                }

                return upgradeCheckResults;
            }
        });
    }

}
