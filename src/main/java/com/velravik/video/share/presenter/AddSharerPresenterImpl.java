package com.velravik.video.share.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.v3.message.ShareActionType;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceShareRequest;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.share.view.AddSharerViewInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shares the owner's cloud device with other accounts through the platform: GetDeviceSharedUser
 * lists them, UserDeviceShare adds one (action OWN_SHARE_DEVICE) or takes the share back from one
 * (action OWNER_CANNEL_SHARE). The list of the last load is kept, so an account it holds is not
 * shared with again.
 */
public class AddSharerPresenterImpl implements AddSharePresenter {

    /** Platform code: no such account. */
    public static final int CODE_ACCOUNT_NOT_FOUND = 20002;

    public AddSharerViewInterface view;
    /** The accounts the device was shared with at the last load. */
    public List<String> sharers = new ArrayList<>();

    public AddSharerPresenterImpl(AddSharerViewInterface view) {
        this.view = view;
    }

    @Override
    public void GetshareDevice(String deviceId) {
        Velravik.get().getDeviceInfoService().getDeviceShareToUserList(0, Collections.singletonList(deviceId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    List<String> users = new ArrayList<>();
                    Map<String, List<String>> map = result.getDeviceShareToUsersMap();
                    if (map != null && map.get(deviceId) != null) {
                        users.addAll(map.get(deviceId));
                    }
                    sharers = new ArrayList<>(users);
                    view.onGetDevices(users);
                }, throwable -> view.onShareDevFailed(describe(throwable)));
    }

    /**
     * The logged-in account itself and an account the device is already shared with are refused;
     * whether the account exists is only known when the platform is asked to share with it.
     */
    @Override
    public void checkUser(String account, List<String> emails) {
        if (account.equals(UserCache.getCache().getUser().getAccountName())) {
            view.onShowUserIsYourself(account);
        } else if (sharers.contains(account) || (emails != null && emails.contains(account))) {
            view.onUserIsYourSharer(account);
        } else {
            view.onUserIsNewSharer(account);
        }
    }

    @Override
    public void shareDevice(String deviceId, String account) {
        share(deviceId, account, ShareActionType.OWN_SHARE_DEVICE)
                .subscribe(response -> view.onShareDevSuccess(account), throwable -> {
                    if (throwable instanceof PlatformApiError
                            && ((PlatformApiError) throwable).getPlatformErrorCode() == CODE_ACCOUNT_NOT_FOUND) {
                        view.onShowUserNotExisted(describe(throwable));
                    } else {
                        view.onShareDevFailed(describe(throwable));
                    }
                });
    }

    /**
     * On success the list is loaded again, so the view shows the accounts that are left.
     */
    @Override
    public void cancelDevice(String deviceId, String account) {
        share(deviceId, account, ShareActionType.OWNER_CANNEL_SHARE)
                .subscribe(response -> GetshareDevice(deviceId),
                        throwable -> view.onShareDevFailed(describe(throwable)));
    }

    private Observable<BaseResponse> share(String deviceId, String account, ShareActionType action) {
        UserDeviceShareRequest.Share share = new UserDeviceShareRequest.Share();
        share.device_id = deviceId;
        share.user_name = account;
        share.action = action.getType();
        List<UserDeviceShareRequest.Share> shares = new ArrayList<>();
        shares.add(share);
        return Velravik.get().getDeviceInfoService().shareDevice(0, shares)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static String describe(Throwable throwable) {
        if (throwable instanceof PlatformApiError) {
            return ((PlatformApiError) throwable).getErrorDescription();
        }
        return String.valueOf(throwable.getMessage());
    }
}
