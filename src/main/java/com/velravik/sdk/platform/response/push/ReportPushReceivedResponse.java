package com.velravik.sdk.platform.response.push;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.push.ReportPushReceivedRequest;

public class ReportPushReceivedResponse extends BaseResponse {

    @Override
    public Class<ReportPushReceivedRequest> getRelateRequestClass() {
        return ReportPushReceivedRequest.class;
    }
}
