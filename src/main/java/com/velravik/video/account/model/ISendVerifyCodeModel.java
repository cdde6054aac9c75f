package com.velravik.video.account.model;

import com.velravik.sdk.platform.result.v5.userreg.UserRegResult;
import com.velravik.video.base.mvp.IBaseModel;

import rx.Observable;

public interface ISendVerifyCodeModel extends IBaseModel {

    /**
     * Callers fill verifyCode with the selected country's phone code, not with a code the user
     * typed.
     */
    Observable<UserRegResult> sendVerifyCode(String account, String verifyCode, String regionCode, String password);
}
