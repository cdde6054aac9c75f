package com.velravik.sdk.platform.response.push;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.push.SelectPushPlatformRequest;

public class SelectPushPlatformResponse extends BaseResponse {
    public Body body;

    public class Body {
        public int[] platform;
    }

    @Override
    public Class<SelectPushPlatformRequest> getRelateRequestClass() {
        return SelectPushPlatformRequest.class;
    }
}
