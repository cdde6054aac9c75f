package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.cloud.GetUserDeviceCloudTokenRequest;

import java.util.List;

public class GetUserDeviceCloudTokenResponse extends BaseResponse {
    public List<Body> body;

    public class Body {
        public String cloud_key_id;
        public String cloud_key_secret;
        public String cloud_token;
        public long cloud_expire_time;
    }

    @Override
    public Class<GetUserDeviceCloudTokenRequest> getRelateRequestClass() {
        return GetUserDeviceCloudTokenRequest.class;
    }
}
