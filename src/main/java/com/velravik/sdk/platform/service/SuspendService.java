package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.base.ModuleService;
import com.velravik.sdk.platform.constant.device.SuspendLevel;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.request.v5.deviceinfo.SetSuspendRequest;
import com.velravik.sdk.platform.response.device.SetSuspendResponse;
import com.velravik.sdk.platform.result.device.SetSuspendResult;

import app.net.converter.ApiServiceFactory;

import rx.Observable;

/**
 * Puts a low-power device to sleep or wakes it, through the platform.
 */
public class SuspendService extends ModuleService {
    public static SuspendService suspendService;

    public static SuspendService getInstance() {
        if (suspendService == null) {
            suspendService = new SuspendService();
        }
        return suspendService;
    }

    public Observable<SetSuspendResult> setSuspend(int requestId, String deviceId, SuspendLevel level) {
        DeviceInterface apiInterface = new ApiServiceFactory<>(DeviceInterface.class).createRxService();
        SetSuspendRequest request = new SetSuspendRequest(requestId, deviceId, level);
        Observable<SetSuspendResponse> source = apiInterface.setSuspend(request);
        return new PlatformObservableWrapper<SetSuspendResponse, SetSuspendResult>(source, request, true) {
        }.get();
    }
}
