package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.base.BaseRequest;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.cloud.GetUserCloudTokenRequest;

import java.util.List;

public class GetUserCloudTokenResponse extends BaseResponse {
    public List<Body> body;

    public class Body {
        public String cloud_key_id;
        public String cloud_key_secret;
        public String cloud_token;
        public long cloud_expire_time;
    }

    @Override
    public Class<? extends BaseRequest> getRelateRequestClass() {
        return GetUserCloudTokenRequest.class;
    }
}
