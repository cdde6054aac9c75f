package com.velravik.video.account.presenter;

import com.velravik.sdk.platform.constant.user.VerifyType;

/**
 * Verification-code check and resend countdown, implemented by InputVerifycodePresenterImpl.
 */
public interface IInputVerifycodePresenter {

    void checkVerifyCode(String phoneNumber, String pinCode, VerifyType verifyType, String account);

    void countDownResend();
}
