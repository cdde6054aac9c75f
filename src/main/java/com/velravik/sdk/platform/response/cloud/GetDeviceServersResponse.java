package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.cloud.GetDeviceServersRequest;

import java.util.List;

public class GetDeviceServersResponse extends BaseResponse {
    public List<Body> body;

    public class Body {
        public String device_id;
        public int service_type;
        public int service_state;
        public long expire_time;
    }

    @Override
    public Class<GetDeviceServersRequest> getRelateRequestClass() {
        return GetDeviceServersRequest.class;
    }
}
