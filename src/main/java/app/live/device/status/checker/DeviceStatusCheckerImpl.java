package app.live.device.status.checker;

import com.velravik.sdk.platform.constant.device.ShareType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.cache.DeviceCache;

import app.live.device.status.callback.LiveCallback;
import app.video.device.add.presenter.AddPresenterImpl;

/**
 * Checks a camera against the account's device cache and binds it through the platform
 * (UserDeviceAdd). A request still under way makes a second one answer "server busy".
 */
public class DeviceStatusCheckerImpl implements DeviceStatusChecker {

    /** Platform code: the device is bound to another account. */
    public static final int CODE_BOUND_TO_OTHER = 30002;

    public LiveCallback callback;
    public boolean busy;

    public DeviceStatusCheckerImpl(LiveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void checkDeviceStatus(String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) {
            callback.onMessage("no device id");
            return;
        }
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device != null && device.getShareType() != ShareType.SHARED) {
            callback.onAddedBySelf();
        } else {
            callback.onDeviceIdReady(deviceId);
        }
    }

    @Override
    public synchronized void startLive(String deviceId, String type) {
        if (busy) {
            callback.onServerBusy(deviceId);
            return;
        }
        busy = true;
        AddPresenterImpl.bind(deviceId, deviceId).subscribe(response -> {
            busy = false;
            AddPresenterImpl.cacheBoundDevice(deviceId, deviceId);
            callback.onAddSuccess();
        }, throwable -> {
            busy = false;
            if (throwable instanceof PlatformApiError) {
                PlatformApiError error = (PlatformApiError) throwable;
                if (error.getPlatformErrorCode() == CODE_BOUND_TO_OTHER) {
                    callback.onAddedByOther(deviceId, type);
                } else {
                    callback.onAddFailed(error.getErrorDescription());
                }
            } else {
                callback.onAddError(String.valueOf(throwable.getMessage()));
            }
        });
    }
}
