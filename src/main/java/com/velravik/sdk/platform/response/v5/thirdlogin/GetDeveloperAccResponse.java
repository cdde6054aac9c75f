package com.velravik.sdk.platform.response.v5.thirdlogin;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.thirdlogin.GetDeveloperAccRequest;

public class GetDeveloperAccResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<GetDeveloperAccRequest> getRelateRequestClass() {
        return GetDeveloperAccRequest.class;
    }

    public class Body {
        public String app_id;
        public String app_scope;
        public String redirect_uri;
    }
}
