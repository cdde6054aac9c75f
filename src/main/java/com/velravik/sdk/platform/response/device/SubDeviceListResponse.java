package com.velravik.sdk.platform.response.device;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.deviceinfo.SubDeviceListRequest;

import java.util.List;

public class SubDeviceListResponse extends BaseResponse {
    public List<SubDeviceInfo> body;

    @Override
    public Class<SubDeviceListRequest> getRelateRequestClass() {
        return SubDeviceListRequest.class;
    }

    /** A sub-device: the fields of a device in the device list. */
    public static class SubDeviceInfo extends UserDeviceListResponse.DeviceInfo {
    }
}
