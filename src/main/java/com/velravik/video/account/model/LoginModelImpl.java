/*
 * Signs in through AccountService.login, passing the account and password with an account type
 * inferred from the account text.
 */
package com.velravik.video.account.model;

import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.velravik.sdk.platform.service.v5.AccountService;

import rx.Observable;

public class LoginModelImpl implements ILoginModel {

    @Override
    public Observable<UserLoginResult> login(String account, String password) {

        return AccountService.getService().login(1, account, password,
                account.contains("@") ? UserType.EMAIL : UserType.PHONE, "", "", null, LoginDetect.CLOSE, "");
    }

}
