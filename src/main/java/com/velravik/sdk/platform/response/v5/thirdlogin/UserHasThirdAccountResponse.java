package com.velravik.sdk.platform.response.v5.thirdlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.thirdlogin.UserHasThirdAccountRequest;

import java.util.List;

public class UserHasThirdAccountResponse extends BaseResponse {
    public List<Body> body;

    @Override
    public Class<UserHasThirdAccountRequest> getRelateRequestClass() {
        return UserHasThirdAccountRequest.class;
    }

    public class Body {
        public int account_type;
        public String nick_name;
    }
}
