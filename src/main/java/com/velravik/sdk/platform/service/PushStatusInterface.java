package com.velravik.sdk.platform.service;

import com.velravik.sdk.http.annotation.ApiVersion;
import com.velravik.sdk.http.annotation.Host;
import com.velravik.sdk.platform.request.push.ReportPushMetaDataRequest;
import com.velravik.sdk.platform.request.push.SelectPushPlatformRequest;
import com.velravik.sdk.platform.response.push.ReportPushMetaDataResponse;
import com.velravik.sdk.platform.response.push.SelectPushPlatformResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Push settings commands of the V5 platform.
 */
@ApiVersion(ApiVersion.Version.CMS_V5)
@Host("video-cms.ictun.com")
public interface PushStatusInterface {

    @POST("/v5/push?client_id=%1s&token=")
    Observable<ReportPushMetaDataResponse> reportPushMetaData(@Body ReportPushMetaDataRequest request);

    @POST("/v5/push?client_id=%1s&token=")
    Observable<SelectPushPlatformResponse> selectPushPlatform(@Body SelectPushPlatformRequest request);
}
