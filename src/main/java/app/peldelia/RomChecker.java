/*
 * Base type for the firmware checkers plus two factories that pick a checker by type code and
 * start its check. Each call creates a fresh checker, and the checkers shown have no fields, so
 * any state between checks lives in LogTags, keyed by device id.
 */
package app.peldelia;

import android.content.Context;

import app.firmware.model.UpgradeCheckResult;
import app.upgrade.notify.NewVersionNotifier;

import java.util.List;

public abstract class RomChecker {

    /**
     * Implementations return an observable whose mapping converts the reply into
     * UpgradeCheckResults and writes LogTags status for each device as a side effect, so nothing
     * is converted or recorded until a subscriber receives the reply.
     */
    public abstract rx.Observable<List<UpgradeCheckResult>> checkRom(Context context, String tag,
                                                             List<String> daDeviceIds, boolean
            upgrade);

    /**
     * Type codes: 1 DualRomChecker, 2 IpcRomChecker, 3 DeviceRomChecker. Any other code returns
     * rx.Observable.error(new NullPointerException()) and makes no service call.
     */
    public static rx.Observable<List<UpgradeCheckResult>> checkRomByType(Context context, String tag,
                                                                 List<String> daDeviceId, int
                                                                         daDeviceType) {
        RomChecker checker = null;
        switch (daDeviceType) {
            case 1:
                checker = new DualRomChecker();
                break;
            case 2:
                checker = new IpcRomChecker();
                break;
            case 3:
                checker = new DeviceRomChecker();
                break;
        }
        if (checker != null) {
            // This overload always passes false as the upgrade flag; the five-argument overload
            // passes the caller's value instead.
            return checker.checkRom(context, tag, daDeviceId, false);
        }
        return rx.Observable.error(new NullPointerException());
    }

    public static rx.Observable<List<UpgradeCheckResult>> checkRomByType(Context context, String tag,
                                                                 List<String> daDeviceId, int
                                                                         daDeviceType, boolean
                                                                         upgrade) {
        RomChecker checker = null;
        switch (daDeviceType) {
            case 1:
                checker = new DualRomChecker();
                break;
            case 2:
                checker = new IpcRomChecker();
                break;
            case 3:
                checker = new DeviceRomChecker();
                break;
        }
        if (checker != null) {
            return checker.checkRom(context, tag, daDeviceId, upgrade);
        }
        return rx.Observable.error(new NullPointerException());
    }

    /**
     * Forwards msg unchanged to NewVersionNotifier.notifyNewVersion.
     */
    public void log(String msg) {
        NewVersionNotifier.notifyNewVersion(msg);
    }

}
