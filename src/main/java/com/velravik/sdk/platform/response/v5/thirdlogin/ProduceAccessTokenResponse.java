package com.velravik.sdk.platform.response.v5.thirdlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.thirdlogin.ProduceAccessTokenRequest;

public class ProduceAccessTokenResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<ProduceAccessTokenRequest> getRelateRequestClass() {
        return ProduceAccessTokenRequest.class;
    }

    public class Body {
        public String access_token;
        public String user_id;
        public int is_perfect;
        public int is_terminal;
        public int user_type;
        public String phone_code;
        public String user_name;
    }
}
