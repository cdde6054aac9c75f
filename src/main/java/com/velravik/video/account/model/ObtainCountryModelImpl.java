/*
 * Fetches country phone-code lists from the SDK location service and picks the list language from
 * the device locale.
 */
package com.velravik.video.account.model;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.countrycode.Language;
import com.velravik.sdk.platform.result.countrycode.CountryCodeResult;

import java.util.Locale;

import rx.Observable;

public class ObtainCountryModelImpl implements IObtainCountryModel {

    @Override
    public Observable<CountryCodeResult> obtainCountryCodelist() {
        Locale.getDefault().getLanguage();
        // Only a default locale whose language is "zh" gets the Chinese list; every other language
        // gets English.
        if (Locale.getDefault().getLanguage().equals("zh")) {// zh中文包
            return Velravik.get().getLocaitonService().getCountryCodes(1, Language.CHINESE);
        }
        return Velravik.get().getLocaitonService().getCountryCodes(1, Language.ENGLISH);
    }

    @Override
    public Observable<CountryCodeResult> obtainCurrentCountry() {

        // Ignores the locale and always asks for the English list.
        return Velravik.get().getLocaitonService().getCountryCodes(1, Language.ENGLISH);
    }
}
