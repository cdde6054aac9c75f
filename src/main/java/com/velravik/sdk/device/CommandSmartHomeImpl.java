/*
 * Implements the smart-home command group: pairing, sensor naming, sensor status and listing,
 * event settings and event links. Every method creates its own RxCommandHelper, passes it the
 * command class, the target device and the caller's request, and returns the resulting Observable.
 * Two call styles are used. callWithResponse takes a fresh BaseCmdResponse for operations whose
 * result is only a status, and call uses a typed helper for operations that return data. The class
 * keeps no fields, so methods are independent and share nothing between calls.
 */
package com.velravik.sdk.device;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.cmd.smarthome.DelEventLink;
import com.velravik.sdk.device.service.cmd.smarthome.DelPair;
import com.velravik.sdk.device.service.cmd.smarthome.GetEventLink;
import com.velravik.sdk.device.service.cmd.smarthome.GetSensorStatus;
import com.velravik.sdk.device.service.cmd.smarthome.ListEventLink;
import com.velravik.sdk.device.service.cmd.smarthome.ListSensor;
import com.velravik.sdk.device.service.cmd.smarthome.MakePair;
import com.velravik.sdk.device.service.cmd.smarthome.SetEvent;
import com.velravik.sdk.device.service.cmd.smarthome.SetEventLink;
import com.velravik.sdk.device.service.cmd.smarthome.SetSensorName;
import com.velravik.sdk.device.service.request.DelEventLinkRequest;
import com.velravik.sdk.device.service.request.DelPairRequest;
import com.velravik.sdk.device.service.request.GetEventLinkRequest;
import com.velravik.sdk.device.service.request.GetSensorStatusRequest;
import com.velravik.sdk.device.service.request.ListEventLinkRequest;
import com.velravik.sdk.device.service.request.ListSensorRequest;
import com.velravik.sdk.device.service.request.MakePairRequest;
import com.velravik.sdk.device.service.request.SetEventLinkRequest;
import com.velravik.sdk.device.service.request.SetEventRequest;
import com.velravik.sdk.device.service.request.SetSensorNameRequest;
import com.velravik.sdk.device.service.response.GetEventLinkResponse;
import com.velravik.sdk.device.service.response.GetSensorStatusResponse;
import com.velravik.sdk.device.service.response.ListEventLinkResponse;
import com.velravik.sdk.device.service.response.ListSensorResponse;
import com.velravik.sdk.device.service.response.SetEventLinkResponse;

import app.device.support.RxCommandHelper;

import rx.Observable;

public class CommandSmartHomeImpl implements Command.SmartHome {

    @Override
    public Observable<BaseCmdResponse> delEventLink(CmdDeviceInfo cmdDeviceInfo, DelEventLinkRequest req) {
        // A new BaseCmdResponse is created on every call, so the results of separate deletions
        // never land in the same object.
        return new RxCommandHelper<>().callWithResponse(DelEventLink.class, cmdDeviceInfo, req, new BaseCmdResponse());
    }

    @Override
    public Observable<BaseCmdResponse> delPair(CmdDeviceInfo cmdDeviceInfo, DelPairRequest req) {
        // Removing a pairing follows the same status-only path as delEventLink.
        return new RxCommandHelper<>().callWithResponse(DelPair.class, cmdDeviceInfo, req, new BaseCmdResponse());
    }

    @Override
    public Observable<GetEventLinkResponse> getEventLink(CmdDeviceInfo cmdDeviceInfo, GetEventLinkRequest req) {
        // Get and list operations go through call and yield the typed response declared by
        // the method.
        return new RxCommandHelper<GetEventLinkResponse>().call(GetEventLink.class, cmdDeviceInfo, req);
    }

    @Override
    public Observable<GetSensorStatusResponse> getSensorStatus(CmdDeviceInfo cmdDeviceInfo, GetSensorStatusRequest req) {
        // The helper is parameterised with GetSensorStatusResponse, so the returned Observable
        // emits that type.
        return new RxCommandHelper<GetSensorStatusResponse>().call(GetSensorStatus.class, cmdDeviceInfo, req);
    }

    @Override
    public Observable<ListEventLinkResponse> listEventLink(CmdDeviceInfo cmdDeviceInfo, ListEventLinkRequest req) {
        // Listing event links is a typed read like getEventLink, only with a list request and a
        // ListEventLinkResponse.
        return new RxCommandHelper<ListEventLinkResponse>().call(ListEventLink.class, cmdDeviceInfo, req);
    }

    @Override
    public Observable<ListSensorResponse> listSensor(CmdDeviceInfo cmdDeviceInfo, ListSensorRequest req) {
        // Lists sensors through the typed call path, which needs no response object, and emits a
        // ListSensorResponse.
        return new RxCommandHelper<ListSensorResponse>().call(ListSensor.class, cmdDeviceInfo, req);
    }

    @Override
    public Observable<BaseCmdResponse> makePair(CmdDeviceInfo cmdDeviceInfo, MakePairRequest req) {
        // Creating a pairing is status-only, so like the other set and delete operations it passes
        // its own BaseCmdResponse.
        return new RxCommandHelper<>().callWithResponse(MakePair.class, cmdDeviceInfo, req, new BaseCmdResponse());
    }


    /**
     * setEventLink differs from the other set operations. It returns a typed SetEventLinkResponse,
     * so it uses call rather than callWithResponse.
     */
    @Override
    public Observable<SetEventLinkResponse> setEventLink(CmdDeviceInfo cmdDeviceInfo, SetEventLinkRequest req) {
        return new RxCommandHelper<SetEventLinkResponse>().call(SetEventLink.class, cmdDeviceInfo, req);
    }

    @Override
    public Observable<BaseCmdResponse> setSensorName(CmdDeviceInfo cmdDeviceInfo, SetSensorNameRequest req) {
        // Renaming yields only a BaseCmdResponse, created fresh for this call.
        return new RxCommandHelper<>().callWithResponse(SetSensorName.class, cmdDeviceInfo, req, new BaseCmdResponse());
    }

    @Override
    public Observable<BaseCmdResponse> setEvent(CmdDeviceInfo cmdDeviceInfo, SetEventRequest req) {
        // setEvent, unlike setEventLink, has no typed result and uses callWithResponse.
        return new RxCommandHelper<>().callWithResponse(SetEvent.class, cmdDeviceInfo, req, new BaseCmdResponse());
    }
}
