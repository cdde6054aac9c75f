/*
 * Sends a location to the platform. It creates the Retrofit service for LocationInterface and
 * packs the caller's arguments into a SetLocationRequestV5. It then turns the raw response
 * observable into one that emits SetLocationResultV5.
 */
package com.velravik.sdk.location;

import com.velravik.sdk.platform.base.ModuleService;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;

import app.net.converter.ApiServiceFactory;

import reactive.ResultObservable;

public class LocationService extends ModuleService {
    public ResultObservable<SetLocationResultV5> setLocation(int requestId, int type, String guid, double longitude, double latitude) {
        LocationInterface service = new ApiServiceFactory<LocationInterface>(LocationInterface.class).createRxService();
        SetLocationRequestV5 request = new SetLocationRequestV5(requestId, type, guid, longitude, latitude);
        ResultObservable<SetLocationResponseV5> observable = service.setLocationV5(request);
        // The empty braces declare an anonymous subclass of the wrapper. get() returns the
        // result-typed observable, built from the response, the request and the flag true.
        return new PlatformObservableWrapper<SetLocationResponseV5, SetLocationResultV5>(observable, request, true){
        }.get();
    }
}
