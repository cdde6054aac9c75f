package com.velravik.sdk.platform.response.device;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.deviceinfo.SetSuspendRequest;

public class SetSuspendResponse extends BaseResponse {

    @Override
    public Class<SetSuspendRequest> getRelateRequestClass() {
        return SetSuspendRequest.class;
    }
}
