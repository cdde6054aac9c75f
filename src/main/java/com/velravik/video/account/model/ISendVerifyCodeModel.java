package com.velravik.video.account.model;

import com.velravik.sdk.platform.result.v5.userreg.UserRegResult;
import com.velravik.video.base.mvp.IBaseModel;

import rx.Observable;

public interface ISendVerifyCodeModel extends IBaseModel {

    /**
     * phoneCode is the selected country's phone code, not a code the user typed.
     */
    Observable<UserRegResult> sendVerifyCode(String account, String phoneCode, String regionCode, String password);
}
