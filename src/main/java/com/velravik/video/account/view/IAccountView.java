package com.velravik.video.account.view;

import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.video.account.presenter.VerifyAccountPresenterImpl;

/**
 * What VerifyAccountPresenterImpl reports while an account is checked and a verification code is
 * sent: progress, the send result ("SUCCESS" or the platform's error text), an illegal account,
 * the country controls and the default country.
 */
public interface IAccountView {

    void sendVerifycodeResult(String result);

    void showSendVerifycodeProgressBar();

    void hideSendVerifycodeProgressBar();

    void notifyIllegalAccount(VerifyAccountPresenterImpl.IllegalType illegalType);

    void hideIllegalLayout();

    void hideCountry();

    void showCountryCode();

    void showCountryFlag();

    void noyifyCurrentCountryCode(CountryCode countryCode);
}
