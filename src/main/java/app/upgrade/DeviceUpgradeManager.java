/*
 * Implements UpgradeManger by asking the DeviceManager's native layer to create an upgrade session
 * and wrapping the result as an RxJava Observable. The Upgrade is linked back to the manager, then
 * either emitted or turned into an error carrying its error number.
 */
package app.upgrade;

import app.device.support.JourneyLogger;

import com.velravik.sdk.device.DeviceManager;
import com.velravik.sdk.device.constant.UpgradeType;
import com.velravik.sdk.device.upgrade.Upgrade;
import com.velravik.sdk.device.upgrade.UpgradeManger;

import rx.functions.Func1;

public class DeviceUpgradeManager implements UpgradeManger {
    public DeviceManager deviceManager;

    public DeviceUpgradeManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Override
    public rx.Observable<Upgrade> create(String account, String deviceId, UpgradeType type, String authCode) {
        // Observable.just evaluates its argument immediately, so the native call runs when create
        // is invoked rather than on subscription, and runs once no matter how many subscribers
        // follow.
        return rx.Observable.just(deviceManager.native_upgradeCreate(account,deviceId, type, authCode))
                .flatMap(new Func1<Upgrade, rx.Observable<Upgrade>>() {
                    @Override
                    public rx.Observable<Upgrade> call(final Upgrade upgrade) {
                        upgrade.setManager(deviceManager);
                        // errorNo 0 means success; for errorNo 5, for example, the error is a
                        // Throwable whose message is "5".
                        if (upgrade.getErrorNo() == 0) {
                            JourneyLogger.logCmd(upgrade.toString());
                            return rx.Observable.just(upgrade);
                        } else {
                            JourneyLogger.logCmd("UpgradeManger create fail " + upgrade.getErrorNo());
                            return rx.Observable.error(new Throwable("" + upgrade.getErrorNo()));
                        }
                    }
                });
    }
}
