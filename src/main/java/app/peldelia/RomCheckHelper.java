/*
 * Filters a list of device ids down to the caller's own, non-suspended IPC devices and, if any
 * remain, starts an IPC firmware check on them through RomChecker.checkRomByType. The two
 * overloads differ only in whether an upgrade flag is passed on or left to the four-argument
 * factory, which uses false.
 */
package app.peldelia;

import android.content.Context;

import com.velravik.video.cache.DeviceCache;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.sdk.utils.device.DeviceHelper;

import app.upgrade.util.DeviceTypes;
import app.firmware.model.UpgradeCheckResult;

import java.util.ArrayList;
import java.util.List;

public class RomCheckHelper {

    /**
     * Device type code used both to filter ids through DeviceTypes and to select IpcRomChecker in
     * checkRomByType.
     */
    private static final int TYPE_IPC = 2;//摄像机

    public static void checkPeldeLia(Context context, String tag, List<String> deviceIds) {
        // A null or empty list, or one in which no id passes the filter, makes no check call at
        // all.
        if (deviceIds != null && deviceIds.size() > 0) {
            List<String> daDeviceIds = new ArrayList<>();
            for (String daDeviceId : deviceIds) {
                // An id is kept only if DeviceHelper.isMyDevice accepts its cached device,
                // DeviceTypes reports type 2 and DeviceFeatureHelper.isSuspend is false; input
                // order is kept and duplicates are not removed.
                if (DeviceHelper.isMyDevice(DeviceCache.getInstance().getDevice(daDeviceId))) {
                    int type = DeviceTypes.getDeviceType(daDeviceId);
                    if (type == TYPE_IPC && !DeviceFeatureHelper.isSuspend(DeviceCache
                            .getInstance().getDevice(daDeviceId))) {
                        daDeviceIds.add(daDeviceId);
                    }
                }
            }

            if (daDeviceIds.size() > 0) {
                // The check runs for its side effects; results and errors are ignored here
                RomChecker.checkRomByType(context, tag, daDeviceIds, TYPE_IPC).subscribe(new
                        rx.functions.Action1<List<UpgradeCheckResult>>() {
                    @Override
                    public void call(List<UpgradeCheckResult> upgradeCheckResults) {
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
            }
        }
    }

    public static void checkPeldeLia(Context context, String tag, List<String> deviceIds, boolean
            upgrade) {
        if (deviceIds != null && deviceIds.size() > 0) {
            List<String> daDeviceIds = new ArrayList<>();
            for (String daDeviceId : deviceIds) {
                if (DeviceHelper.isMyDevice(DeviceCache.getInstance().getDevice(daDeviceId))) {
                    int type = DeviceTypes.getDeviceType(daDeviceId);
                    if (type == TYPE_IPC && !DeviceFeatureHelper.isSuspend(DeviceCache
                            .getInstance().getDevice(daDeviceId))) {
                        daDeviceIds.add(daDeviceId);
                    }
                }
            }

            if (daDeviceIds.size() > 0) {
                // The check runs for its side effects; results and errors are ignored here
                RomChecker.checkRomByType(context, tag, daDeviceIds, TYPE_IPC, upgrade).subscribe(new
                        rx.functions.Action1<List<UpgradeCheckResult>>() {
                    @Override
                    public void call(List<UpgradeCheckResult> upgradeCheckResults) {
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
            }
        }
    }

}
