package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.base.ModuleService;
import com.velravik.sdk.platform.constant.countrycode.Language;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.request.v5.client.GetRegionCodesRequest;
import com.velravik.sdk.platform.response.countrycode.CountryCodeResponse;
import com.velravik.sdk.platform.result.countrycode.CountryCodeResult;

import app.net.converter.ApiServiceFactory;

import rx.Observable;

/**
 * Region module: the countries and regions an account can belong to, with their phone codes.
 */
public class LocationService extends ModuleService {
    public static LocationService locationService;

    public static LocationService getService() {
        if (locationService == null) {
            locationService = new LocationService();
        }
        return locationService;
    }

    /**
     * Region names come in the given language.
     */
    public Observable<CountryCodeResult> getCountryCodes(int requestId, Language language) {
        ClientInterface apiInterface = new ApiServiceFactory<>(ClientInterface.class).createRxService();
        GetRegionCodesRequest request = new GetRegionCodesRequest(requestId, language);
        Observable<CountryCodeResponse> source = apiInterface.getRegionCodes(request);
        return new PlatformObservableWrapper<CountryCodeResponse, CountryCodeResult>(source, request, true) {
        }.get();
    }
}
