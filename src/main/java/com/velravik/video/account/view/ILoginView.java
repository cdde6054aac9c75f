package com.velravik.video.account.view;

import com.velravik.sdk.platform.entity.countrycode.CountryCode;

/**
 * What LoginPresenterImpl reports to the login screen: loading state, the login result
 * ("SUCCESS" or the platform's error text), the country controls and the default country.
 */
public interface ILoginView {

    void showloading();

    void hideloading();

    void notifyloginResult(String result);

    void hideIllegalLayout();

    void hideCountry();

    void showCountryCode();

    void showCountryFlag();

    void noyifyCurrentCountryCode(CountryCode countryCode);
}
