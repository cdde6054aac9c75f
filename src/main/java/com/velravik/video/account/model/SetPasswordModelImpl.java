/*
 * Completes signup or password reset by forwarding account, password, verification code and phone
 * code to AccountService's check calls, returning their Observables unchanged.
 */
package com.velravik.video.account.model;

import com.velravik.sdk.platform.result.v5.userreg.UserForgetPwdCheckResult;
import com.velravik.sdk.platform.result.v5.userreg.UserRegCheckResult;
import com.velravik.sdk.platform.service.v5.AccountService;

import rx.Observable;

public class SetPasswordModelImpl implements ISetPasswordModel {
    @Override
    public Observable<UserRegCheckResult> createAccount(String account, String password, String VerifyCode, String phoneCode) {

        // Here phoneCode is passed before VerifyCode, the reverse of this method's own parameter
        // order.
        return AccountService.getService().checkUserRegister(1, account, password, phoneCode, VerifyCode, "", "1.0", true);
    }

    @Override
    public Observable<UserForgetPwdCheckResult> forgotPwdResetAccount(String account, String password, String VerifyCode, String phoneCode) {

        return AccountService.getService().checkForgetPassword(1, phoneCode, account, password, VerifyCode);
    }
}
