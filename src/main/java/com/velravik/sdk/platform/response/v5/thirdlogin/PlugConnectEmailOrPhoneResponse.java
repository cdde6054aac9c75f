package com.velravik.sdk.platform.response.v5.thirdlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.thirdlogin.PlugConnectEmailOrPhoneRequest;

public class PlugConnectEmailOrPhoneResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<PlugConnectEmailOrPhoneRequest> getRelateRequestClass() {
        return PlugConnectEmailOrPhoneRequest.class;
    }

    public class Body {
        public String access_token;
        public String user_name;
        public String user_id;
        public int is_terminal;
        public int is_perfect;
    }
}
