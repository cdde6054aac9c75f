package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.cloud.GetPayWebServersRequest;

import java.util.List;

public class GetPayWebServersResponse extends BaseResponse {
    public List<Body> body;

    public class Body {
        public String server;
        public int port;
        public String path;
        public int version;
    }

    @Override
    public Class<GetPayWebServersRequest> getRelateRequestClass() {
        return GetPayWebServersRequest.class;
    }
}
