/*
 * Wraps one device upgrade session on a DeviceManager, exposing its native start, pause, restore,
 * cancel and confirm calls as RxJava 1 Observables that emit this same Upgrade. Every native call
 * passes 0 as its first argument, and the manager must be set before any of them runs. Listeners
 * are registered on the manager rather than on this object, and destroy releases the native
 * session once it is no longer needed.
 */
package com.velravik.sdk.device.upgrade;

import com.velravik.sdk.device.DeviceManager;

import rx.Observable;
import rx.functions.Func1;

/**
 * 升级任务，一旦当前Upgrade不需使用，请destroy
 */

public class Upgrade {

    public String deviceId;
    public int errorNo;
    public DeviceManager manager;
    public long upgradeTime;

    public Observable<Upgrade> start() {
        // Observable.just evaluates native_startUpgrade at once when start() is called, not on
        // subscription; the code it returns is then mapped to this Upgrade or to an error.
        return Observable.just(manager.native_startUpgrade(0))
                .flatMap(new Func1<Integer, Observable<Upgrade>>() {
                    @Override
                    public Observable<Upgrade> call(Integer code) {
                        String startMessage = "native_startUpgrade == " + code;
                        // 9502 is treated as success as well
                        if (code == 0 || code == 9502) {
                            String resultMessage = "integer" + code;
                            return Observable.just(Upgrade.this);
                        } else {
                            // Any other code becomes an error whose message is the code as text,
                            // e.g. code 5 gives a Throwable with message "5".
                            return Observable.error(new Throwable(code + ""));
                        }
                    }
                });
    }

    public void destroy() {
        manager.native_destroyUpgrade(0);
    }

    public Observable<Upgrade> cancel() {
        // As with start, the native call runs when this method is called; the returned Observable
        // only delivers its result.
        return applyResult(Observable.just(manager.native_cancelUpgrade(0)));
    }

    public Observable<Upgrade> pause() {
        return applyResult(Observable.just(manager.native_pauseUpgrade(0)));
    }

    public Observable<Upgrade> restore() {
        return applyResult(Observable.just(manager.native_restoreUpgrade(0)));
    }

    public Observable<Upgrade> confirmUpgrade() {
        // Passes this object to the native call along with 0.
        return applyResult(Observable.just(manager.native_confirmUpgrade(0, this)));
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        manager.registerUpgradeProgressListener(onProgressListener);
    }

    public void setOnUpgradeFailedListener(OnUpgradeFailedListener onUpgradeFailedListener) {
        manager.registerUpgradeFailedListener(onUpgradeFailedListener);
    }

    public int getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(int errorNo) {
        this.errorNo = errorNo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getUpgradeTime() {
        return upgradeTime;
    }

    /**
     * setManager and setDeviceManager both assign the same field.
     */
    public void setManager(DeviceManager manager) {
        this.manager = manager;
    }

    public void setDeviceManager(DeviceManager manager) {
        this.manager = manager;
    }

    /**
     * Never emits an error: any code, zero or not, is stored in errorNo and this Upgrade is
     * emitted, so callers check getErrorNo after cancel, pause, restore or confirmUpgrade.
     */
    private Observable<Upgrade> applyResult(Observable<Integer> result) {
        return result.flatMap(new Func1<Integer, Observable<Upgrade>>() {
            @Override
            public Observable<Upgrade> call(Integer code) {
                Upgrade.this.setErrorNo(code);
                return Observable.just(Upgrade.this);
            }
        });
    }


}
