package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.base.ModuleService;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.request.cloud.DeviceGetCloudStateRequest;
import com.velravik.sdk.platform.request.cloud.GetDeviceServersRequest;
import com.velravik.sdk.platform.request.cloud.GetPayWebServersRequest;
import com.velravik.sdk.platform.request.cloud.GetUserCloudTokenRequest;
import com.velravik.sdk.platform.request.cloud.GetUserDeviceCloudTokenRequest;
import com.velravik.sdk.platform.request.cloud.UserDeviceGetRecordInfoRequest;
import com.velravik.sdk.platform.request.cloud.UserDeviceRecordListRequest;
import com.velravik.sdk.platform.response.cloud.DeviceGetCloudStateResponse;
import com.velravik.sdk.platform.response.cloud.GetDeviceServersResponse;
import com.velravik.sdk.platform.response.cloud.GetPayWebServersResponse;
import com.velravik.sdk.platform.response.cloud.GetUserCloudTokenResponse;
import com.velravik.sdk.platform.response.cloud.GetUserDeviceCloudTokenResponse;
import com.velravik.sdk.platform.response.cloud.UserDeviceGetRecordInfoResponse;
import com.velravik.sdk.platform.response.cloud.UserDeviceRecordListResponse;
import com.velravik.sdk.platform.result.cloud.GetCloudRecordListResult;
import com.velravik.sdk.platform.result.cloud.GetCloudRecordPlayInfoResult;
import com.velravik.sdk.platform.result.cloud.GetCloudStateResult;
import com.velravik.sdk.platform.result.cloud.GetDeviceServersResult;
import com.velravik.sdk.platform.result.cloud.GetPayWebServersResult;
import com.velravik.sdk.platform.result.cloud.GetUserCloudTokenResult;
import com.velravik.sdk.platform.result.cloud.GetUserDeviceCloudTokenResult;

import app.net.converter.ApiServiceFactory;

import java.util.List;

import rx.Observable;

/**
 * Cloud storage module: recording locations, the devices' cloud services, storage tokens and the
 * purchase page servers.
 */
public class CloudService extends ModuleService {
    public static CloudService cloudService;

    public static CloudService getService() {
        if (cloudService == null) {
            cloudService = new CloudService();
        }
        return cloudService;
    }

    public Observable<GetCloudRecordPlayInfoResult> getCloudRecordPlayInfo(int requestId, String deviceId, int channel, long time) {
        CloudInterface apiInterface = new ApiServiceFactory<>(CloudInterface.class).createRxService();
        UserDeviceGetRecordInfoRequest request = new UserDeviceGetRecordInfoRequest(requestId, deviceId, channel, time);
        Observable<UserDeviceGetRecordInfoResponse> source = apiInterface.getCloudRecordPlayInfo(request);
        return new PlatformObservableWrapper<UserDeviceGetRecordInfoResponse, GetCloudRecordPlayInfoResult>(source, request, true) {
        }.get();
    }

    public Observable<GetDeviceServersResult> getDeviceServers(int requestId, List<String> deviceIds) {
        CloudInterface apiInterface = new ApiServiceFactory<>(CloudInterface.class).createRxService();
        GetDeviceServersRequest request = new GetDeviceServersRequest(requestId, deviceIds);
        Observable<GetDeviceServersResponse> source = apiInterface.getDeviceServers(request);
        return new PlatformObservableWrapper<GetDeviceServersResponse, GetDeviceServersResult>(source, request, true) {
        }.get();
    }

    public Observable<GetUserCloudTokenResult> getUserCloudToken(int requestId) {
        CloudInterface apiInterface = new ApiServiceFactory<>(CloudInterface.class).createRxService();
        GetUserCloudTokenRequest request = new GetUserCloudTokenRequest(requestId);
        Observable<GetUserCloudTokenResponse> source = apiInterface.getUserCloudToken(request);
        return new PlatformObservableWrapper<GetUserCloudTokenResponse, GetUserCloudTokenResult>(source, request, true) {
        }.get();
    }

    public Observable<GetUserDeviceCloudTokenResult> getUserDeviceCloudToken(int requestId) {
        CloudInterface apiInterface = new ApiServiceFactory<>(CloudInterface.class).createRxService();
        GetUserDeviceCloudTokenRequest request = new GetUserDeviceCloudTokenRequest(requestId);
        Observable<GetUserDeviceCloudTokenResponse> source = apiInterface.getUserDeviceCloudToken(request);
        return new PlatformObservableWrapper<GetUserDeviceCloudTokenResponse, GetUserDeviceCloudTokenResult>(source, request, true) {
        }.get();
    }

    public Observable<GetPayWebServersResult> getPayWebServers(int requestId, int serviceType, int clientType) {
        CloudInterface apiInterface = new ApiServiceFactory<>(CloudInterface.class).createRxService();
        GetPayWebServersRequest request = new GetPayWebServersRequest(requestId, serviceType, clientType);
        Observable<GetPayWebServersResponse> source = apiInterface.getPayWebServers(request);
        return new PlatformObservableWrapper<GetPayWebServersResponse, GetPayWebServersResult>(source, request, true) {
        }.get();
    }

    public Observable<GetCloudStateResult> getCloudState(int requestId, String deviceId, int channel) {
        CloudInterface apiInterface = new ApiServiceFactory<>(CloudInterface.class).createRxService();
        DeviceGetCloudStateRequest request = new DeviceGetCloudStateRequest(requestId, deviceId, channel);
        Observable<DeviceGetCloudStateResponse> source = apiInterface.getCloudState(request);
        return new PlatformObservableWrapper<DeviceGetCloudStateResponse, GetCloudStateResult>(source, request, true) {
        }.get();
    }

    /**
     * Cloud recordings of one channel that start between startTime and endTime (seconds).
     */
    public Observable<GetCloudRecordListResult> getCloudRecordList(int requestId, String deviceId, int channel,
                                                                   long startTime, long endTime) {
        CloudInterface apiInterface = new ApiServiceFactory<>(CloudInterface.class).createRxService();
        UserDeviceRecordListRequest request = new UserDeviceRecordListRequest(requestId, deviceId, channel, startTime, endTime);
        Observable<UserDeviceRecordListResponse> source = apiInterface.getCloudRecordList(request);
        return new PlatformObservableWrapper<UserDeviceRecordListResponse, GetCloudRecordListResult>(source, request, true) {
        }.get();
    }
}
