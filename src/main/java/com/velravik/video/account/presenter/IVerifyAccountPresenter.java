package com.velravik.video.account.presenter;

import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;

/**
 * Account check and verification-code sending, implemented by VerifyAccountPresenterImpl.
 */
public interface IVerifyAccountPresenter {

    void sendVerifycode(String account, UserType accountType, CountryCode code, int sendmethod, String password);

    void verifyAccountLegal(String strvalue, int sendmethod, CountryCode code, String password);

    void verifyAccountType(String account);

    void getCurrentCountryCode();
}
