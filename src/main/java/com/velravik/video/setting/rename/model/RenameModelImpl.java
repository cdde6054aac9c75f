package com.velravik.video.setting.rename.model;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceEditRequest;
import com.velravik.sdk.platform.service.v5.DeviceInfoInterface;

import app.net.converter.ApiServiceFactory;
import rx.Observable;

/**
 * Changes a device's alias on the platform (UserDeviceEdit).
 */
public class RenameModelImpl {

    public Observable<BaseResponse> rename(String deviceId, String alias) {
        return new ApiServiceFactory<>(DeviceInfoInterface.class).createRxService()
                .userDeviceEdit(new UserDeviceEditRequest(0, deviceId, alias));
    }
}
