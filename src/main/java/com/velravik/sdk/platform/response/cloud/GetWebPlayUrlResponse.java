package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.base.BaseResponse;

import java.util.List;

public class GetWebPlayUrlResponse extends BaseResponse {
    public List<Body> body;

    public class Body {
        public String server;
        public int port;
        public String path;
        public String param;
    }
}
