/*
 * Contract for requesting a forgot-password code, so presenters can use the AccountService-backed
 * implementation or another source.
 */
package com.velravik.video.account.model;

import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.result.v5.userreg.UserForgetPwdResult;

import rx.Observable;

public interface IForgotModel {

    Observable<UserForgetPwdResult> sendForgotPwdCode(String account, UserType type, String phoneCode);
}
