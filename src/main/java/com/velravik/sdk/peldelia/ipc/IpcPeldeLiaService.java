package com.velravik.sdk.peldelia.ipc;

import com.velravik.sdk.peldelia.PeldeLiaInterface;
import com.velravik.sdk.platform.base.ModuleService;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;

import app.net.converter.ApiServiceFactory;

import rx.Observable;

/**
 * Orders a camera to download new firmware, or to install the firmware it downloaded.
 */
public class IpcPeldeLiaService extends ModuleService {
    public static IpcPeldeLiaService ipcService;

    public static IpcPeldeLiaService getInstance() {
        if (ipcService == null) {
            ipcService = new IpcPeldeLiaService();
        }
        return ipcService;
    }

    public Observable<IpcRomDownloadResult> orderIpcDownloadRom(int requestId, String deviceId, String romVersion, boolean verCheck) {
        PeldeLiaInterface apiInterface = new ApiServiceFactory<>(PeldeLiaInterface.class).createRxService();
        IpcRomDownloadRequest request = new IpcRomDownloadRequest(requestId, deviceId, romVersion, verCheck);
        Observable<IpcRomDownloadResponse> source = apiInterface.orderIpcDownloadRom(request);
        return new PlatformObservableWrapper<IpcRomDownloadResponse, IpcRomDownloadResult>(source, request, true) {
        }.get();
    }

    public Observable<IpcRomUpdateResult> orderIpcUpdateRom(int requestId, String deviceId, int updateMode, boolean verCheck) {
        PeldeLiaInterface apiInterface = new ApiServiceFactory<>(PeldeLiaInterface.class).createRxService();
        IpcRomUpdateRequest request = new IpcRomUpdateRequest(requestId, deviceId, updateMode, verCheck);
        Observable<IpcRomUpdateResponse> source = apiInterface.orderIpcUpdateRom(request);
        return new PlatformObservableWrapper<IpcRomUpdateResponse, IpcRomUpdateResult>(source, request, true) {
        }.get();
    }
}
