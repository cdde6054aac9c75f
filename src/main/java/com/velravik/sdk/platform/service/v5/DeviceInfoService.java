package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.ModuleService;
import com.velravik.sdk.platform.constant.device.SubscripType;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.request.v5.deviceinfo.GetDeviceSharedUserRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.GetProductConfigRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceAddRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceDelRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceEditRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceListRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceShareDelRequest;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceShareRequest;
import com.velravik.sdk.platform.response.device.UserDeviceListResponse;
import com.velravik.sdk.platform.response.device.UserDevicesShareListResponse;
import com.velravik.sdk.platform.response.v5.deviceinfo.GetProductConfigResponse;
import com.velravik.sdk.platform.result.device.GetDeviceListResult;
import com.velravik.sdk.platform.result.device.GetDeviceShareToUserListResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetProductConfigResult;
import com.velravik.sdk.platform.service.DeviceInterface;

import app.net.converter.ApiServiceFactory;

import java.util.List;

import rx.Observable;

/**
 * Device module of the V5 platform: the devices bound to the account (own and shared with it),
 * binding, renaming and unbinding them, and sharing them with other accounts. Commands without a
 * result bean give the platform's answer itself; a non-zero code arrives as PlatformApiError.
 */
public class DeviceInfoService extends ModuleService {
    public static DeviceInfoService deviceInfoService;

    public static DeviceInfoService getDeviceInfoService() {
        if (deviceInfoService == null) {
            deviceInfoService = new DeviceInfoService();
        }
        return deviceInfoService;
    }

    /**
     * All devices of the account in one page; they are merged into DeviceCache.
     */
    public Observable<GetDeviceListResult> getDeviceList(int requestId) {
        DeviceInterface apiInterface = new ApiServiceFactory<>(DeviceInterface.class).createRxService();
        UserDeviceListRequest request = new UserDeviceListRequest(requestId, 1, 65535);
        Observable<UserDeviceListResponse> source = apiInterface.getDeviceList(request);
        return new PlatformObservableWrapper<UserDeviceListResponse, GetDeviceListResult>(source, request, true) {
        }.get();
    }

    /**
     * The product config of each device (fisheye cut radius, audio sample rates, features); the
     * result writes it into the cached devices.
     */
    public Observable<GetProductConfigResult> getProductConfig(int requestId, List<String> deviceIds) {
        DeviceInterface apiInterface = new ApiServiceFactory<>(DeviceInterface.class).createRxService();
        GetProductConfigRequest request = new GetProductConfigRequest(requestId, deviceIds);
        Observable<GetProductConfigResponse> source = apiInterface.getProductConfig(request);
        return new PlatformObservableWrapper<GetProductConfigResponse, GetProductConfigResult>(source, request, true) {
        }.get();
    }

    /**
     * Binds the device to the account; the core code is the SDK builder's enterprise code.
     */
    public Observable<BaseResponse> addDevice(int requestId, String deviceId, String likeName, String location,
                                              SubscripType subscripType) {
        DeviceInfoInterface apiInterface = new ApiServiceFactory<>(DeviceInfoInterface.class).createRxService();
        UserDeviceAddRequest request = new UserDeviceAddRequest(requestId, deviceId, likeName, location,
                Velravik.get().getBuilder().getEnterpriseCode(), subscripType);
        return apiInterface.userDeviceAdd(request);
    }

    public Observable<BaseResponse> editDevice(int requestId, String deviceId, String likeName) {
        DeviceInfoInterface apiInterface = new ApiServiceFactory<>(DeviceInfoInterface.class).createRxService();
        UserDeviceEditRequest request = new UserDeviceEditRequest(requestId, deviceId, likeName);
        return apiInterface.userDeviceEdit(request);
    }

    /**
     * The owner unbinds the device; an account it is shared with only drops the share.
     */
    public Observable<BaseResponse> delDevice(int requestId, String deviceId) {
        DeviceInterface apiInterface = new ApiServiceFactory<>(DeviceInterface.class).createRxService();
        UserDeviceDelRequest request = new UserDeviceDelRequest(requestId, deviceId);
        return apiInterface.delDevice(request);
    }

    public Observable<BaseResponse> shareDevice(int requestId, List<UserDeviceShareRequest.Share> shares) {
        DeviceInterface apiInterface = new ApiServiceFactory<>(DeviceInterface.class).createRxService();
        UserDeviceShareRequest request = new UserDeviceShareRequest(requestId, shares);
        return apiInterface.shareDevice(request);
    }

    /**
     * Takes back the shares of the device.
     */
    public Observable<BaseResponse> delDeviceShare(int requestId, String deviceId) {
        DeviceInterface apiInterface = new ApiServiceFactory<>(DeviceInterface.class).createRxService();
        UserDeviceShareDelRequest request = new UserDeviceShareDelRequest(requestId, deviceId);
        return apiInterface.delDeviceShare(request);
    }

    /**
     * The accounts each of the owner's devices is shared with.
     */
    public Observable<GetDeviceShareToUserListResult> getDeviceShareToUserList(int requestId, List<String> deviceIds) {
        DeviceInterface apiInterface = new ApiServiceFactory<>(DeviceInterface.class).createRxService();
        GetDeviceSharedUserRequest request = new GetDeviceSharedUserRequest(requestId, deviceIds);
        Observable<UserDevicesShareListResponse> source = apiInterface.getDeviceSharedUser(request);
        return new PlatformObservableWrapper<UserDevicesShareListResponse, GetDeviceShareToUserListResult>(source, request, true) {
        }.get();
    }
}
