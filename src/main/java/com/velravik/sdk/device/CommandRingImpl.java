/*
 * Implements the ring command group, covering mode and time-plan get and set operations. Each
 * method builds a new RxCommandHelper and passes it the command class that names the operation,
 * the target device description and the caller's request. It returns the helper's Observable
 * unchanged. The class holds no fields, so calls share no state and can be made in any order.
 */
package com.velravik.sdk.device;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.cmd.ring.GetModet;
import com.velravik.sdk.device.service.cmd.ring.GetMotimePlan;
import com.velravik.sdk.device.service.cmd.ring.SetModet;
import com.velravik.sdk.device.service.cmd.ring.SetMotimePlan;
import com.velravik.sdk.device.service.request.GetModetRequest;
import com.velravik.sdk.device.service.request.GetMotimePlanRequest;
import com.velravik.sdk.device.service.request.SetModetRequest;
import com.velravik.sdk.device.service.request.SetMotimePlanRequest;
import com.velravik.sdk.device.service.response.GetModetResponse;
import com.velravik.sdk.device.service.response.GetMotimePlanResponse;

import app.device.support.RxCommandHelper;

import rx.Observable;

public class CommandRingImpl implements Command.Ring {


    @Override
    public Observable<GetModetResponse> getModet(CmdDeviceInfo cmdDeviceInfo, GetModetRequest request) {
        // The type argument ties the helper's result to GetModetResponse, and no response object
        // is supplied here, unlike the set methods.
        return new RxCommandHelper<GetModetResponse>().call(GetModet.class, cmdDeviceInfo, request);
    }

    @Override
    public Observable<BaseCmdResponse> setModet(CmdDeviceInfo cmdDeviceInfo, SetModetRequest request) {
        // Set commands return only a BaseCmdResponse, so they use callWithResponse with a
        // new instance per call. Get commands use call and return their typed response.
        return new RxCommandHelper<>().callWithResponse(SetModet.class, cmdDeviceInfo, request, new BaseCmdResponse());
    }

    @Override
    public Observable<GetMotimePlanResponse> getMotimePlan(CmdDeviceInfo cmdDeviceInfo, GetMotimePlanRequest request) {
        return new RxCommandHelper<GetMotimePlanResponse>().call(GetMotimePlan.class, cmdDeviceInfo, request);
    }

    @Override
    public Observable<BaseCmdResponse> setMotimePlan(CmdDeviceInfo cmdDeviceInfo, SetMotimePlanRequest request) {
        // Same shape as setModet; only the command class and the request type differ.
        return new RxCommandHelper<>().callWithResponse(SetMotimePlan.class, cmdDeviceInfo, request, new BaseCmdResponse());
    }
}
