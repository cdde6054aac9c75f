/*
 * Declares a Retrofit POST endpoint that sends a SetLocationRequestV5 as the request body and
 * returns an observable of the response.
 */
package com.velravik.sdk.location;

import com.velravik.sdk.http.annotation.ApiVersion;
import com.velravik.sdk.http.annotation.Host;

import reactive.ResultObservable;

import retrofit2.http.Body;
import retrofit2.http.POST;

@ApiVersion(ApiVersion.Version.CMS_V5)
@Host("video-cms.ictun.com")
public interface LocationInterface {
    @POST("/v5/device?client_id=%1s&token=")
    ResultObservable<SetLocationResponseV5> setLocationV5(@Body SetLocationRequestV5 request);
}
