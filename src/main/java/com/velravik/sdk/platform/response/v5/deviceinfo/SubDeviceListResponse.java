package com.velravik.sdk.platform.response.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.deviceinfo.SubDeviceListRequest;

import java.util.List;

public class SubDeviceListResponse extends BaseResponse {
    public List<SubDeviceInfo> body;

    @Override
    public Class<SubDeviceListRequest> getRelateRequestClass() {
        return SubDeviceListRequest.class;
    }

    public static class SubDeviceInfo {
        public String device_id;
    }
}
