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

import o.c_2;

/**
 * Each call builds a fresh RxCommandHelper, so no helper state is carried from one request to the
 * next.
 */
public class CommandRingImpl implements Command.Ring {


    @Override
    public c_2<GetModetResponse> getModet(CmdDeviceInfo cmdDeviceInfo, GetModetRequest request) {
        return new RxCommandHelper<>().sendCommand(GetModet.class, cmdDeviceInfo, request);
    }

    @Override
    public c_2<BaseCmdResponse> setModet(CmdDeviceInfo cmdDeviceInfo, SetModetRequest request) {
        // Set commands return only a BaseCmdResponse, so they use sendCommandWithResponse with a
        // new instance per call. Get commands use sendCommand and return their typed response.
        return new RxCommandHelper<>().sendCommandWithResponse(SetModet.class, cmdDeviceInfo, request, new BaseCmdResponse());
    }

    @Override
    public c_2<GetMotimePlanResponse> getMotimePlan(CmdDeviceInfo cmdDeviceInfo, GetMotimePlanRequest request) {
        return new RxCommandHelper<>().sendCommand(GetMotimePlan.class, cmdDeviceInfo, request);
    }

    @Override
    public c_2<BaseCmdResponse> setMotimePlan(CmdDeviceInfo cmdDeviceInfo, SetMotimePlanRequest request) {
        return new RxCommandHelper<>().sendCommandWithResponse(SetMotimePlan.class, cmdDeviceInfo, request, new BaseCmdResponse());
    }
}
