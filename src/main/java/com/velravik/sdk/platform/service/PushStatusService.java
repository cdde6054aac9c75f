package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.base.ModuleService;
import com.velravik.sdk.platform.entity.v5.PushPlatformInfo;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.request.push.ReportPushMetaDataRequest;
import com.velravik.sdk.platform.request.push.SelectPushPlatformRequest;
import com.velravik.sdk.platform.response.push.ReportPushMetaDataResponse;
import com.velravik.sdk.platform.response.push.SelectPushPlatformResponse;
import com.velravik.sdk.platform.result.push.ReportPushMetaDataResult;
import com.velravik.sdk.platform.result.push.SelectPushPlatformResult;

import app.net.converter.ApiServiceFactory;

import java.util.List;

import rx.Observable;

/**
 * Push module: which push platforms the app starts, and the tokens it got from them.
 */
public class PushStatusService extends ModuleService {
    public static PushStatusService pushStatusService;

    public static PushStatusService getInstance() {
        if (pushStatusService == null) {
            pushStatusService = new PushStatusService();
        }
        return pushStatusService;
    }

    public Observable<ReportPushMetaDataResult> reportPushMetaData(int requestId, List<PushPlatformInfo> infos) {
        PushStatusInterface apiInterface = new ApiServiceFactory<>(PushStatusInterface.class).createRxService();
        ReportPushMetaDataRequest request = new ReportPushMetaDataRequest(requestId, infos);
        Observable<ReportPushMetaDataResponse> source = apiInterface.reportPushMetaData(request);
        return new PlatformObservableWrapper<ReportPushMetaDataResponse, ReportPushMetaDataResult>(source, request, true) {
        }.get();
    }

    public Observable<SelectPushPlatformResult> selectPushPlatform(int requestId, String chanel, String brand, String pushToken,
                                                                   List<Integer> platforms) {
        PushStatusInterface apiInterface = new ApiServiceFactory<>(PushStatusInterface.class).createRxService();
        SelectPushPlatformRequest request = new SelectPushPlatformRequest(requestId, chanel, brand, pushToken, platforms);
        Observable<SelectPushPlatformResponse> source = apiInterface.selectPushPlatform(request);
        return new PlatformObservableWrapper<SelectPushPlatformResponse, SelectPushPlatformResult>(source, request, true) {
        }.get();
    }
}
