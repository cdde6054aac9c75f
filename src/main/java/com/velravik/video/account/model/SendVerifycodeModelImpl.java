/*
 * Starts registration through AccountService.register, which the presenters use as the call that
 * sends the signup verification code.
 */
package com.velravik.video.account.model;

import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.result.v5.userreg.UserRegResult;
import com.velravik.sdk.platform.service.v5.AccountService;

import rx.Observable;

public class SendVerifycodeModelImpl implements ISendVerifyCodeModel {

    @Override
    public Observable<UserRegResult> sendVerifyCode(String account, String phoneCode, String regionCode, String password) {

        // The account type is EMAIL when the text contains "@", otherwise PHONE.
        return AccountService.getService().register(1, account,
                account.contains("@") ? UserType.EMAIL : UserType.PHONE, phoneCode, regionCode);
    }
}
