/*
 * Contract for the last step of signup or password reset; both methods submit the account, new
 * password, received verification code and country phone code, and emit the platform check result.
 */
package com.velravik.video.account.model;

import com.velravik.sdk.platform.result.v5.userreg.UserForgetPwdCheckResult;
import com.velravik.sdk.platform.result.v5.userreg.UserRegCheckResult;
import com.velravik.video.base.mvp.IBaseModel;

import rx.Observable;

public interface ISetPasswordModel extends IBaseModel {

    Observable<UserRegCheckResult> createAccount(String account, String password, String VerifyCode, String phoneCode);

    Observable<UserForgetPwdCheckResult> forgotPwdResetAccount(String account, String password, String VerifyCode, String phoneCode);
}
