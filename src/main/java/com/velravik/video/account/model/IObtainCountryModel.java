/*
 * Contract for fetching country phone-code data, either the whole list or data for the current
 * country, each as an Observable.
 */
package com.velravik.video.account.model;

import com.velravik.sdk.platform.result.countrycode.CountryCodeResult;
import com.velravik.video.base.mvp.IBaseModel;

import rx.Observable;

public interface IObtainCountryModel extends IBaseModel {

    Observable<CountryCodeResult> obtainCountryCodelist();

    Observable<CountryCodeResult> obtainCurrentCountry();
}
