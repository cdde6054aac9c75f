package com.velravik.sdk.platform.response.v5.userreg;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.userreg.UserRegCheckRequest;

public class UserRegCheckResponse extends BaseResponse {
    public Body body;

    public class Body {
        public String user_id;
        public String user_name;
    }

    @Override
    public Class<UserRegCheckRequest> getRelateRequestClass() {
        return UserRegCheckRequest.class;
    }
}
