package com.velravik.sdk.platform.response.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.deviceinfo.GetSleepStatusRequest;

import java.util.List;

public class GetSleepStatusResponse extends BaseResponse {
    public List<Body> body;

    @Override
    public Class<GetSleepStatusRequest> getRelateRequestClass() {
        return GetSleepStatusRequest.class;
    }

    public class Body {
        public String device_id;
        public int online;
    }
}
