package com.velravik.sdk.platform.response.push;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.push.ReportPushMetaDataRequest;

import java.util.List;

public class ReportPushMetaDataResponse extends BaseResponse {
    public List<Body> body;

    public class Body {
        public String platform_id;
        public int reported;
    }

    @Override
    public Class<ReportPushMetaDataRequest> getRelateRequestClass() {
        return ReportPushMetaDataRequest.class;
    }
}
