/*
 * Converts a check reply for dual-firmware devices into two UpgradeCheckResults per device, one
 * for the device ROM and one for the WiFi ROM, and stores one combined status per device in
 * LogTags. The conversion runs inside an RxJava map on the check service's observable, so it
 * happens only when the reply reaches a subscriber. Both results of a device share the same result
 * type code and device id and differ in the fwType on their RomInfo objects: 1 for the device ROM,
 * 0 for WiFi.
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

public class DualRomChecker extends RomChecker {

    @Override
    public rx.Observable<List<UpgradeCheckResult>> checkRom(final Context context, final String tag,
                                                    List<String> daDeviceIds, boolean upgrade) {
        return Velravik.get().getPeldeLiaCheckService().getRomCheck(1, daDeviceIds, upgrade).map(new
                Func1<RomCheckResult,
                        List<UpgradeCheckResult>>() {
            @Override
            public List<UpgradeCheckResult> call(RomCheckResult romCheckResult) {
                List<UpgradeCheckResult> upgradeCheckResults = new ArrayList<>();
                // A null reply or an empty entity list returns an empty list and writes no status.
                if (romCheckResult != null && romCheckResult.getRomCheckResult().size() > 0) {
                    for (RomCheckEntity entity : romCheckResult.getRomCheckResult()) {
                        UpgradeCheckResult upgradeResult;
                        RomInfo currentRom;
                        RomInfo latestRom;

                        //设备固件升级信息
                        currentRom = new RomInfo();
                        currentRom.setRomVersion(entity.deviceRomCurVer);
                        currentRom.setFwType(1);

                        latestRom = new RomInfo();
                        latestRom.setRomChangeLog(entity.deviceRomChangeLog);
                        latestRom.setRomVersion(entity.deviceRomNewVer);
                        latestRom.setFwType(1);
                        latestRom.setForceUpdate(entity.forceUpdate);
                        boolean needUpgrade = entity.deviceRomStatus == RomStatus.NEED_UPGRADE;

                        upgradeResult = new UpgradeCheckResult();
                        upgradeResult.setFwType(1);
                        upgradeResult.setVersion(entity.deviceId);
                        upgradeResult.setForceUpdate(needUpgrade);
                        upgradeResult.setCurrentRom(currentRom);
                        upgradeResult.setLatestRom(latestRom);
                        upgradeResult.setForceUpdate(entity.deviceRomStatus == RomStatus
                                .NEED_UPGRADE);
                        LogTags.saveCheckResult(context, tag, upgradeResult, false);
                        // Results are appended device ROM first, then WiFi, so n entities give 2n
                        // entries in that order.
                        upgradeCheckResults.add(upgradeResult);


                        //WIFI固件升级信息
                        currentRom = new RomInfo();
                        currentRom.setRomVersion(entity.wifiRomCurVer);
                        currentRom.setFwType(0);

                        latestRom = new RomInfo();
                        latestRom.setRomChangeLog(entity.wifiRomChangeLog);
                        latestRom.setRomVersion(entity.wifiRomNewVer);
                        // The WiFi latest RomInfo takes no force flag from the entity, and neither
                        // ROM in this checker gets a checksum or download URL.
                        latestRom.setFwType(0);

                        upgradeResult = new UpgradeCheckResult();
                        upgradeResult.setFwType(1);
                        upgradeResult.setVersion(entity.deviceId);
                        upgradeResult.setCurrentRom(currentRom);
                        upgradeResult.setLatestRom(latestRom);
                        // Each result's force flag reflects only its own ROM's status, so one
                        // device can yield one flagged and one unflagged result.
                        upgradeResult.setForceUpdate(entity.wifiRomStatus == RomStatus.NEED_UPGRADE);
                        LogTags.saveCheckResult(context, tag, upgradeResult, false);
                        upgradeCheckResults.add(upgradeResult);

                        // Status codes: 0 latest, 1 new firmware found, 2 upgrading, 4 upgrade failed
                        if (entity.deviceRomStatus == RomStatus.NO_NEED && entity.wifiRomStatus == RomStatus.NO_NEED) {
                            LogTags.setStatus(context,entity.deviceId,0,System.currentTimeMillis());
                        }else if (entity.deviceRomStatus == RomStatus.NEED_UPGRADE || entity.wifiRomStatus == RomStatus.NEED_UPGRADE){
                            LogTags.setStatus(context,entity.deviceId,1,System.currentTimeMillis());
                        }else if (entity.deviceRomStatus == RomStatus.UPGRADING || entity.wifiRomStatus == RomStatus.UPGRADING){
                            LogTags.setStatus(context,entity.deviceId,2,System.currentTimeMillis());
                        }else if(entity.deviceRomStatus == RomStatus.UPGRADE_FAILED || entity.wifiRomStatus == RomStatus.UPGRADE_FAILED ){
                            LogTags.setStatus(context,entity.deviceId,4,System.currentTimeMillis());
                        }


                    }
                }
                return upgradeCheckResults;
            }
        });
    }

}
