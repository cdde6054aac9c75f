package com.velravik.video.account.presenter;

import com.velravik.sdk.platform.entity.countrycode.CountryCode;

/**
 * Account creation (or new password), implemented by SetPasswordPresenterImpl.
 */
public interface ISetPasswordPresenter {

    void createAccount(String account, String password, String verifyCode, CountryCode countryCode, int sendcode);
}
