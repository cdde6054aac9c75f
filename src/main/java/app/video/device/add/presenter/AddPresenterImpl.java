package app.video.device.add.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ShareType;
import com.velravik.sdk.platform.constant.device.SubscripType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceAddRequest;
import com.velravik.sdk.platform.service.v5.DeviceInfoInterface;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.cache.DeviceCache;

import app.net.converter.ApiServiceFactory;
import app.video.device.add.view.AddView;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Binds a cloud device to the logged-in account through the platform's UserDeviceAdd command.
 * addDeviceById binds it under its ID; addDevice (run after that succeeded) stores the alias the
 * user gave. A bound device is put into DeviceCache, which the device list shows.
 */
public class AddPresenterImpl implements AddPresenter {

    /** Platform code: the device is bound to another account. */
    public static final int CODE_BOUND_TO_OTHER = 30002;
    /** Platform code: no such device. */
    public static final int CODE_DEVICE_NOT_FOUND = 30001;

    public AddView view;

    public AddPresenterImpl(AddView view) {
        this.view = view;
    }

    @Override
    public void addDeviceById(String deviceId) {
        if (DeviceCache.getInstance().containDevice(deviceId)
                && DeviceCache.getInstance().getDevice(deviceId).getShareType() != ShareType.SHARED) {
            view.onDeviceAddedBySelf();
            return;
        }
        bind(deviceId, deviceId).subscribe(response -> {
            cacheBoundDevice(deviceId, deviceId);
            view.onAddSuccess(deviceId);
        }, this::fail);
    }

    @Override
    public void addDevice(String deviceId, String name) {
        bind(deviceId, name).subscribe(response -> {
            cacheBoundDevice(deviceId, name);
            view.onSaveSuccess();
        }, this::fail);
    }

    /** Binds the device to the signed-in account under the alias; answers on the main thread. */
    public static Observable<BaseResponse> bind(String deviceId, String name) {
        String coreCode = Velravik.get() == null || Velravik.get().getBuilder() == null ? ""
                : Velravik.get().getBuilder().getEnterpriseCode();
        UserDeviceAddRequest request = new UserDeviceAddRequest(0, deviceId, name, "", coreCode,
                SubscripType.NOT_SUBSCRIBE);
        return new ApiServiceFactory<>(DeviceInfoInterface.class).createRxService()
                .userDeviceAdd(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Puts a device just bound to the account into DeviceCache (owned, online) under its alias,
     * so the device list shows it.
     */
    public static void cacheBoundDevice(String deviceId, String name) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            device = new Device();
            device.setDeviceId(deviceId);
            device.setOnlineType(OnlineType.ONLINE);
            device.setShareType(ShareType.NOT_SHARED);
            device.setOwnerAccount(UserCache.getCache().getUser().getAccountName());
        }
        device.setAlias(name);
        DeviceCache.getInstance().updateDevice(device);
    }

    private void fail(Throwable throwable) {
        if (throwable instanceof PlatformApiError) {
            int code = ((PlatformApiError) throwable).getPlatformErrorCode();
            if (code == CODE_BOUND_TO_OTHER) {
                view.onDeviceAddedByOther("", throwable.getMessage());
            } else if (code == CODE_DEVICE_NOT_FOUND) {
                view.onDeviceOffline(throwable.getMessage());
            } else {
                view.onAddFailed(((PlatformApiError) throwable).getErrorDescription());
            }
        } else {
            view.onAddError(String.valueOf(throwable.getMessage()));
        }
    }
}
