package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.ModuleService;
import com.velravik.sdk.platform.cache.User;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.constant.user.VerifyType;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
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
import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.velravik.sdk.platform.result.v5.userreg.UserForgetPwdCheckResult;
import com.velravik.sdk.platform.result.v5.userreg.UserForgetPwdResult;
import com.velravik.sdk.platform.result.v5.userreg.UserRegCheckResult;
import com.velravik.sdk.platform.result.v5.userreg.UserRegResult;
import com.velravik.sdk.platform.result.v5.userreg.VerifyUserNameResult;

import app.net.converter.ApiServiceFactory;

import rx.Observable;
import rx.functions.Action1;

/**
 * Account module of the V5 platform: registration with a verification code, password reset and
 * login. A successful login is kept in UserCache, whose token TokenInterceptor then appends to
 * every later platform request.
 */
public class AccountService extends ModuleService {
    public static AccountService accountService;

    public static AccountService getService() {
        if (accountService == null) {
            accountService = new AccountService();
        }
        return accountService;
    }

    public Observable<UserLoginResult> login(int requestId, final String userName, final String userPass, UserType userType,
                                             String pushId, String appDid, String location, LoginDetect loginDetect, String lang) {
        AccountInterface apiInterface = new ApiServiceFactory<>(AccountInterface.class).createRxService();
        UserLoginRequest request = new UserLoginRequest(userName, userPass, userType, pushId, appDid, location,
                loginDetect.getValue(), lang);
        Observable<UserLoginResponse> source = apiInterface.login(request)
                .doOnNext(new Action1<UserLoginResponse>() {
                    @Override
                    public void call(UserLoginResponse response) {
                        // Only an answer carrying a token logs the user in.
                        if (response.getCode() == 0 && response.body != null && response.body.access_token != null) {
                            saveAccount(response.body.access_token, userName, userPass, response.body.user_id,
                                    true, response.body.is_perfect);
                        }
                    }
                });
        return new PlatformObservableWrapper<UserLoginResponse, UserLoginResult>(source, request, true) {
        }.get();
    }

    /**
     * Asks the platform to send a registration code to userName.
     */
    public Observable<UserRegResult> register(int requestId, String userName, UserType userType, String phoneCode, String regionCode) {
        AccountInterface apiInterface = new ApiServiceFactory<>(AccountInterface.class).createRxService();
        UserRegRequest request = new UserRegRequest(requestId, userName, userType, phoneCode, regionCode);
        Observable<UserRegResponse> source = apiInterface.register(request);
        return new PlatformObservableWrapper<UserRegResponse, UserRegResult>(source, request, true) {
        }.get();
    }

    public Observable<VerifyUserNameResult> checkVerifyCode(int requestId, String phoneCode, String verifyCode, String userName,
                                                            VerifyType verifyType) {
        AccountInterface apiInterface = new ApiServiceFactory<>(AccountInterface.class).createRxService();
        VerifyUserNameRequest request = new VerifyUserNameRequest(requestId, phoneCode, verifyCode, userName, verifyType);
        Observable<VerifyUserNameResponse> source = apiInterface.checkVerifyCode(request);
        return new PlatformObservableWrapper<VerifyUserNameResponse, VerifyUserNameResult>(source, request, true) {
        }.get();
    }

    /**
     * Creates the account once the registration code matches.
     */
    public Observable<UserRegCheckResult> checkUserRegister(int requestId, String userName, String userPass, String phoneCode,
                                                            String verifyCode, String likeName, String agreementVersion,
                                                            boolean acceptAgreement) {
        AccountInterface apiInterface = new ApiServiceFactory<>(AccountInterface.class).createRxService();
        UserRegCheckRequest request = new UserRegCheckRequest(requestId, userName, userPass, phoneCode, verifyCode,
                likeName, agreementVersion, acceptAgreement);
        Observable<UserRegCheckResponse> source = apiInterface.checkUserRegister(request);
        return new PlatformObservableWrapper<UserRegCheckResponse, UserRegCheckResult>(source, request, true) {
        }.get();
    }

    /**
     * Asks the platform to send a password-reset code to userName.
     */
    public Observable<UserForgetPwdResult> forgetPassword(int requestId, String phoneCode, String userName) {
        AccountInterface apiInterface = new ApiServiceFactory<>(AccountInterface.class).createRxService();
        UserForgetPwdRequest request = new UserForgetPwdRequest(requestId, phoneCode, userName);
        Observable<UserForgetPwdResponse> source = apiInterface.forgetPassword(request);
        return new PlatformObservableWrapper<UserForgetPwdResponse, UserForgetPwdResult>(source, request, true) {
        }.get();
    }

    /**
     * Sets the new password once the password-reset code matches.
     */
    public Observable<UserForgetPwdCheckResult> checkForgetPassword(int requestId, String phoneCode, String userName,
                                                                    String newPass, String verifyCode) {
        AccountInterface apiInterface = new ApiServiceFactory<>(AccountInterface.class).createRxService();
        UserForgetPwdCheckRequest request = new UserForgetPwdCheckRequest(requestId, phoneCode, userName, newPass, verifyCode);
        Observable<UserForgetPwdCheckResponse> source = apiInterface.checkForgetPassword(request);
        return new PlatformObservableWrapper<UserForgetPwdCheckResponse, UserForgetPwdCheckResult>(source, request, true) {
        }.get();
    }

    /**
     * Gives the logged-in account a new password. The saved user keeps the new one, so a later
     * automatic login uses it.
     */
    public Observable<BaseResponse> modifyPassword(int requestId, final String newPassword) {
        AccountInterface apiInterface = new ApiServiceFactory<>(AccountInterface.class).createRxService();
        UserEditRequest request = new UserEditRequest(requestId, newPassword);
        return apiInterface.editUser(request)
                .doOnNext(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        User user = UserCache.getCache().getUser();
                        if (user == null) {
                            return;
                        }
                        user.setPassword(newPassword);
                        UserCache.getCache().saveUser(user);
                    }
                });
    }

    /**
     * Keeps the account as UserCache's current user, so later requests carry its token.
     */
    public static void saveAccount(String token, String accountName, String password, String userId, boolean isLogin,
                                   int isPerfect) {
        User user = new User();
        user.setToken(token);
        user.setAccountName(accountName);
        user.setPassword(password);
        user.setUserId(userId);
        user.setLogin(isLogin);
        user.setIs_perfect(isPerfect);
        UserCache.getCache().saveUser(user);
    }
}
