/*
 * Requests a forgot-password code by passing the account and country phone code to
 * AccountService.forgetPassword, returning its Observable unchanged so callers choose threads.
 */
package com.velravik.video.account.model;

import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.result.v5.userreg.UserForgetPwdResult;
import com.velravik.sdk.platform.service.v5.AccountService;

import rx.Observable;

public class ForgotModelImpl implements IForgotModel {

    @Override
    public Observable<UserForgetPwdResult> sendForgotPwdCode(String account, UserType accountType, String phoneCode) {
        return AccountService.getService().forgetPassword(1, phoneCode, account);
    }
}
