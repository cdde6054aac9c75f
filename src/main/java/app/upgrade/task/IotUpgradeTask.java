/*
 * Orders an update of an IoT device's SDK and MCU firmware through the IoT service. The first two
 * check results are sorted by the fwType of their current ROM, and an update is ordered only when
 * one of them is flagged force-update. Success writes state 2 and an error writes state 0.
 */
package app.upgrade.task;

import android.content.Context;

import app.upgrade.log.LogTags;
import app.firmware.model.UpgradeCheckResult;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.peldelia.iot.IoTRomUpdateResult;

import java.util.List;

import rx.functions.Action1;

/**
 * IOT设备升级
 */
public class IotUpgradeTask extends UpgradeTask {

    @Override
    public boolean execute(final Context context, String type, final String devId, boolean needUpdate)  {

        // A state other than 1 returns true without ordering anything, unlike an empty or null
        // list, which returns false.
        if (LogTags.getUpgradeState(context, devId) != 1) {
            return true;
        }

        List<UpgradeCheckResult> list = LogTags.getUpgradeList(context, type, devId);
        if (list == null || list.size() <= 0) {
            return false;
        }

        boolean hasSdk = false, hasMcu = false;
        boolean needSdk = false, needMcu = false;
        UpgradeCheckResult sdkResult = null, mcuResult = null;


        int size = list.size();
        // At most two entries are examined: fwType 0 fills the sdk slot, 1 fills the mcu slot, and
        // other types are ignored. A later entry of the same type replaces the stored result, but
        // a need flag stays true once it is set. Example: [type 0 forced, type 1 not forced] gives
        // needSdk true and needMcu false.
        for (int i = 0; i < size && i < 2; i++) {
            UpgradeCheckResult result = list.get(i);
            int romType = result.getCurrentRom().getFwType();
            switch (romType) {
                case 0: {
                    hasSdk = true;
                    sdkResult = result;
                    break;
                }
                case 1: {
                    hasMcu = true;
                    mcuResult = result;
                    break;
                }
                default:
                    break;
            }

            if (hasSdk && sdkResult.isForceUpdate()) {
                needSdk = true;
            }

            if (hasMcu && mcuResult.isForceUpdate()) {
                needMcu = true;
            }
        }

        // A version argument is passed only for a part that is needed; otherwise it is null.
        if (needMcu || needSdk) {
            Velravik.get().getIotPeldeLiaService().orderIoTUpdateRom(
                    1,
                    devId,
                    needSdk,
                    needSdk ? sdkResult.getLatestRom().getRomVersion() : null,
                    needMcu,
                    needMcu ? mcuResult.getLatestRom().getRomVersion() : null)
                    .subscribe(new Action1<IoTRomUpdateResult>() {
                        @Override
                        public void call(IoTRomUpdateResult ioTRomUpdateResult) {
                            LogTags.setUpgradeState(context, devId, 2, System.currentTimeMillis());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogTags.setUpgradeState(context, devId, 0, System.currentTimeMillis());
                        }
                    });


        }
        return true;
    }
}
