package com.velravik.sdk.platform.response.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.deviceinfo.PlugGetDeviceInfoRequest;
import com.velravik.sdk.platform.response.device.UserDeviceListResponse;

public class PlugGetDeviceInfoResponse extends BaseResponse {
    public PlugDeviceInfo body;

    @Override
    public Class<PlugGetDeviceInfoRequest> getRelateRequestClass() {
        return PlugGetDeviceInfoRequest.class;
    }

    public static class PlugDeviceInfo extends UserDeviceListResponse.DeviceInfo {
        public int device_owner;
        public int device_num;
    }
}
