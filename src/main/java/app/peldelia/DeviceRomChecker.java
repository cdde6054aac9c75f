/*
 * Turns a firmware check reply for a list of devices into one UpgradeCheckResult per device and
 * records a per-device upgrade status through LogTags. checkRom wraps the check service's
 * observable in an RxJava map, so the conversion and every LogTags write happen only when a
 * subscriber receives the reply. The stored status and its time are read back on later checks,
 * which is how a device left at status 2 for over five minutes is moved to 4.
 */
package app.peldelia;

import android.content.Context;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.romcheck.RomCheckResult;
import com.velravik.sdk.peldelia.RomCheckEntity;
import com.velravik.sdk.peldelia.RomStatus;

import app.upgrade.log.LogTags;
import app.firmware.model.RomInfo;
import app.firmware.model.UpgradeCheckResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class DeviceRomChecker extends RomChecker {

    @Override
    public rx.Observable<List<UpgradeCheckResult>> checkRom(final Context context, final String tag,
                                                    List<String> daDeviceIds, boolean upgrade) {
        return Velravik.get().getPeldeLiaCheckService().getRomCheck(1, daDeviceIds, upgrade).map(new
                Func1<RomCheckResult,
                        List<UpgradeCheckResult>>() {
            @Override
            public List<UpgradeCheckResult> call(RomCheckResult romCheckResult) {
                // A null reply or an empty entity list falls through and returns this empty list,
                // with nothing saved.
                List<UpgradeCheckResult> upgradeCheckResults = new ArrayList<>();
                if (romCheckResult != null && romCheckResult.getRomCheckResult().size() > 0) {
                    for (RomCheckEntity entity : romCheckResult.getRomCheckResult()) {
                        UpgradeCheckResult upgradeResult;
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
                        boolean needUpgrade = false;
                        // The checksum and download URL are copied only for NEED_UPGRADE; for any
                        // other status the latest RomInfo carries just version, change log and
                        // force flag.
                        if (entity.deviceRomStatus == RomStatus.NEED_UPGRADE) {
                            needUpgrade = true;
                            latestRom.setRomMd5(entity.romMd5);
                            latestRom.setRomUrl(entity.downUrl);
                        }

                        upgradeResult = new UpgradeCheckResult();
                        // The result's own force flag here means an upgrade is available, while
                        // the entity's forceUpdate goes on the latest RomInfo instead.
                        upgradeResult.setFwType(3);
                        upgradeResult.setVersion(entity.deviceId);
                        upgradeResult.setForceUpdate(needUpgrade);
                        upgradeResult.setCurrentRom(currentRom);
                        upgradeResult.setLatestRom(latestRom);
                        // Saved before the status update below, with true as the last argument,
                        // whereas the dual and IPC checkers pass false.
                        LogTags.saveCheckResult(context,tag,upgradeResult,true);
                        upgradeCheckResults.add(upgradeResult);

                        // Status codes: 0 latest, 1 new firmware found, 2 upgrading, 4 upgrade failed
                        switch (entity.deviceRomStatus) {
                            // Any status other than these two cases leaves the stored status and
                            // its time as they are.
                            case NO_NEED://已是最新固件
                                LogTags.setStatus(context,entity.deviceId,0,System.currentTimeMillis());
                                break;
                            case NEED_UPGRADE://有新固件
                                // Only a stored 0 is promoted to 1, so a stored 1 keeps its first
                                // time and a stored 4 stays failed.
                                int lastOperation = LogTags.getStatus(context,entity.deviceId);
                                if(lastOperation == 0){
                                    LogTags.setStatus(context,entity.deviceId,1,System.currentTimeMillis());
                                }

                                if(lastOperation == 2){
                                    long interval = System.currentTimeMillis() - LogTags.getStatusTime(context,entity.deviceId);
                                    // 1000 * 60 * 5 is 300000 ms. Example: status 2 stored at T
                                    // and this check at T + 400000 give interval 400000 > 300000,
                                    // so the device is marked 4; at T + 200000 it stays 2.
                                    if(interval > 1000 * 60 * 5){
                                        LogTags.setStatus(context,entity.deviceId,4,System.currentTimeMillis());
                                    }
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
