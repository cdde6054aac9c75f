package com.velravik.sdk.platform.service;

import com.velravik.sdk.iotdevice.func.garagedoor.GarageDoorFunc;
import com.velravik.sdk.platform.base.ModuleService;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.request.iotdevice.GetDeviceCmdRequest;
import com.velravik.sdk.platform.request.iotdevice.GetDeviceReportDataRequest;
import com.velravik.sdk.platform.request.iotdevice.IotRunCmdRequest;
import com.velravik.sdk.platform.response.iotdevice.GetDeviceCmdResponse;
import com.velravik.sdk.platform.response.iotdevice.GetDeviceReportDataResponse;
import com.velravik.sdk.platform.response.iotdevice.IotRunCmdResponse;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceCmdResult;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceReportDataResult;
import com.velravik.sdk.platform.result.iotdevice.IotRunCmdResult;

import app.net.converter.ApiServiceFactory;

import java.util.List;

import rx.Observable;

/**
 * IoT module: runs a command on a device, reads the data it reported and the commands it
 * supports.
 */
public class IotDeviceService extends ModuleService {
    public static IotDeviceService iotDeviceService;

    public static IotDeviceService getService() {
        if (iotDeviceService == null) {
            iotDeviceService = new IotDeviceService();
        }
        return iotDeviceService;
    }

    /**
     * subDeviceId names the sub-device of a hub the command is for.
     */
    public Observable<IotRunCmdResult> iotRunCmd(int requestId, String deviceId, String cmdId, String subDeviceId,
                                                 List<Long> intArgs, List<Double> doubleArgs, List<String> stringArgs,
                                                 List<byte[]> byteArgs) {
        IotDeviceInterface apiInterface = new ApiServiceFactory<>(IotDeviceInterface.class).createRxService();
        IotRunCmdRequest request = new IotRunCmdRequest(requestId, deviceId, cmdId, subDeviceId, intArgs, doubleArgs,
                stringArgs, byteArgs);
        Observable<IotRunCmdResponse> source = apiInterface.iotRunCmd(request);
        return new PlatformObservableWrapper<IotRunCmdResponse, IotRunCmdResult>(source, request, true) {
        }.get();
    }

    public Observable<GetDeviceReportDataResult> getDeviceReportData(int requestId, String deviceId, String cmdId) {
        IotDeviceInterface apiInterface = new ApiServiceFactory<>(IotDeviceInterface.class).createRxService();
        GetDeviceReportDataRequest request = new GetDeviceReportDataRequest(requestId, deviceId, cmdId);
        Observable<GetDeviceReportDataResponse> source = apiInterface.getDeviceReportData(request);
        return new PlatformObservableWrapper<GetDeviceReportDataResponse, GetDeviceReportDataResult>(source, request, true) {
        }.get();
    }

    public Observable<GetDeviceCmdResult> getDeviceCmd(int requestId, List<String> deviceIds) {
        IotDeviceInterface apiInterface = new ApiServiceFactory<>(IotDeviceInterface.class).createRxService();
        GetDeviceCmdRequest request = new GetDeviceCmdRequest(requestId, deviceIds);
        Observable<GetDeviceCmdResponse> source = apiInterface.getDeviceCmd(request);
        return new PlatformObservableWrapper<GetDeviceCmdResponse, GetDeviceCmdResult>(source, request, true) {
        }.get();
    }

    /**
     * The garage-door functions of one device.
     */
    public GarageDoorFunc getGarageDoorFunc(Device device) {
        return new GarageDoorFunc(device);
    }
}
