package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.http.annotation.ApiVersion;
import com.velravik.sdk.http.annotation.Host;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceAddRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceEditRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Device-binding commands of the V5 platform: bind a device to the logged-in account (with its
 * alias) and change the alias. Both answer only the envelope; a non-zero code comes back as
 * PlatformApiError.
 */
@ApiVersion(ApiVersion.Version.CMS_V5)
@Host("video-cms.ictun.com")
public interface DeviceInfoInterface {

    @POST("/v5/device?client_id=%1s&token=")
    Observable<BaseResponse> userDeviceAdd(@Body UserDeviceAddRequest request);

    @POST("/v5/device?client_id=%1s&token=")
    Observable<BaseResponse> userDeviceEdit(@Body UserDeviceEditRequest request);
}
