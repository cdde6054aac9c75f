package com.velravik.sdk.peldelia.iot;

import com.velravik.sdk.peldelia.PeldeLiaInterface;
import com.velravik.sdk.platform.base.ModuleService;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;

import app.net.converter.ApiServiceFactory;

import rx.Observable;

/**
 * Orders an IoT device to update its SDK and/or MCU firmware.
 */
public class IoTPeldeLiaService extends ModuleService {
    public static IoTPeldeLiaService iotService;

    public static IoTPeldeLiaService getInstance() {
        if (iotService == null) {
            iotService = new IoTPeldeLiaService();
        }
        return iotService;
    }

    public Observable<IoTRomUpdateResult> orderIoTUpdateRom(int requestId, String deviceId, boolean updateSdk, String sdkVersion,
                                                           boolean updateMcu, String mcuVersion) {
        PeldeLiaInterface apiInterface = new ApiServiceFactory<>(PeldeLiaInterface.class).createRxService();
        IoTRomUpdateRequest request = new IoTRomUpdateRequest(requestId, deviceId, updateSdk, sdkVersion, updateMcu, mcuVersion);
        Observable<IoTRomUpdateResponse> source = apiInterface.orderIoTUpdateRom(request);
        return new PlatformObservableWrapper<IoTRomUpdateResponse, IoTRomUpdateResult>(source, request, true) {
        }.get();
    }
}
