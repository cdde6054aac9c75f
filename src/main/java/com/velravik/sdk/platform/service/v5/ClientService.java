package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.platform.base.ModuleService;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.request.v5.client.AppUpdateCheckRequest;
import com.velravik.sdk.platform.response.app.AppUpdateCheckResponse;
import com.velravik.sdk.platform.result.app.AppUpdateCheckResult;
import com.velravik.sdk.platform.service.ClientInterface;

import app.net.converter.ApiServiceFactory;

import rx.Observable;

/**
 * Client module of the V5 platform: whether a newer release of the app exists.
 */
public class ClientService extends ModuleService {
    public static ClientService clientService;

    public static ClientService getService() {
        if (clientService == null) {
            clientService = new ClientService();
        }
        return clientService;
    }

    /**
     * Sends the installed version and the phone's data; the result tells whether a newer release
     * exists, and where to get it.
     */
    public Observable<AppUpdateCheckResult> appUpdateCheck(int requestId, String versionName, int versionCode,
                                                           String clientId, int clientType, int[] patchVersions,
                                                           int channelCode, String currentApkMd5, long updateTime,
                                                           String terminalDid, String terminalVender,
                                                           String terminalModel, String terminalOsByte,
                                                           String terminalOsVer) {
        ClientInterface apiInterface = new ApiServiceFactory<>(ClientInterface.class).createRxService();
        AppUpdateCheckRequest request = new AppUpdateCheckRequest(requestId, versionName, versionCode, clientId,
                clientType, patchVersions, channelCode, currentApkMd5, updateTime, terminalDid, terminalVender,
                terminalModel, terminalOsByte, terminalOsVer);
        Observable<AppUpdateCheckResponse> source = apiInterface.appUpdateCheck(request);
        return new PlatformObservableWrapper<AppUpdateCheckResponse, AppUpdateCheckResult>(source, request, true) {
        }.get();
    }
}
