package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.http.annotation.ApiVersion;
import com.velravik.sdk.http.annotation.Host;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.userinfo.UserEditRequest;
import com.velravik.sdk.platform.request.v5.userlogin.UserLoginRequest;
import com.velravik.sdk.platform.request.v5.userreg.UserForgetPwdCheckRequest;
import com.velravik.sdk.platform.request.v5.userreg.UserForgetPwdRequest;
import com.velravik.sdk.platform.request.v5.userreg.UserRegCheckRequest;
import com.velravik.sdk.platform.request.v5.userreg.UserRegRequest;
import com.velravik.sdk.platform.request.v5.userreg.VerifyUserNameRequest;
import com.velravik.sdk.platform.response.v5.userlogin.UserLoginResponse;
import com.velravik.sdk.platform.response.v5.userreg.UserForgetPwdCheckResponse;
import com.velravik.sdk.platform.response.v5.userreg.UserForgetPwdResponse;
import com.velravik.sdk.platform.response.v5.userreg.UserRegCheckResponse;
import com.velravik.sdk.platform.response.v5.userreg.UserRegResponse;
import com.velravik.sdk.platform.response.v5.userreg.VerifyUserNameResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Account commands of the V5 platform. The command name travels in the request body; the host is
 * the platform API host, which HTTP-DNS maps to an address.
 */
@ApiVersion(ApiVersion.Version.CMS_V5)
@Host("video-cms.ictun.com")
public interface AccountInterface {

    @POST("/v5/user?client_id=%1s&token=")
    Observable<UserLoginResponse> login(@Body UserLoginRequest request);

    @POST("/v5/user?client_id=%1s&token=")
    Observable<UserRegResponse> register(@Body UserRegRequest request);

    @POST("/v5/user?client_id=%1s&token=")
    Observable<VerifyUserNameResponse> checkVerifyCode(@Body VerifyUserNameRequest request);

    @POST("/v5/user?client_id=%1s&token=")
    Observable<UserRegCheckResponse> checkUserRegister(@Body UserRegCheckRequest request);

    @POST("/v5/user?client_id=%1s&token=")
    Observable<UserForgetPwdResponse> forgetPassword(@Body UserForgetPwdRequest request);

    @POST("/v5/user?client_id=%1s&token=")
    Observable<UserForgetPwdCheckResponse> checkForgetPassword(@Body UserForgetPwdCheckRequest request);

    @POST("/v5/user?client_id=%1s&token=")
    Observable<BaseResponse> editUser(@Body UserEditRequest request);
}
