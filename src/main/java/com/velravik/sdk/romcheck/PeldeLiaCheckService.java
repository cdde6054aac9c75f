package com.velravik.sdk.romcheck;

import com.velravik.sdk.platform.base.ModuleService;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.request.v5.deviceinfo.DeviceRomCheckRequest;
import com.velravik.sdk.platform.service.DeviceInterface;

import app.net.converter.ApiServiceFactory;

import java.util.List;

import rx.Observable;

/**
 * Asks the platform whether newer firmware exists for devices.
 */
public class PeldeLiaCheckService extends ModuleService {
    public static PeldeLiaCheckService checkService;

    public static PeldeLiaCheckService getInstance() {
        if (checkService == null) {
            checkService = new PeldeLiaCheckService();
        }
        return checkService;
    }

    /**
     * upgrade tells whether the caller goes on to order the upgrade; the check itself is the same
     * either way, so it is not sent.
     */
    public Observable<RomCheckResult> getRomCheck(int requestId, List<String> deviceIds, boolean upgrade) {
        DeviceInterface apiInterface = new ApiServiceFactory<>(DeviceInterface.class).createRxService();
        DeviceRomCheckRequest request = new DeviceRomCheckRequest(requestId, deviceIds);
        Observable<DeviceRomCheckResponse> source = apiInterface.deviceRomCheck(request);
        return new PlatformObservableWrapper<DeviceRomCheckResponse, RomCheckResult>(source, request, true) {
        }.get();
    }
}
