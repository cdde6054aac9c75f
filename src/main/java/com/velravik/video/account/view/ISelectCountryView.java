package com.velravik.video.account.view;

import com.velravik.sdk.platform.result.countrycode.CountryCodeResult;

/**
 * What SelectCountryPresenterImpl reports: the platform's country code list.
 */
public interface ISelectCountryView {

    void showCountryCodeList(CountryCodeResult countryCodeResult);
}
