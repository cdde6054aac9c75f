package com.velravik.sdk.peldelia.iot;

import com.velravik.sdk.platform.base.BaseResponse;

public class IoTRomUpdateResponse extends BaseResponse {

    @Override
    public Class<IoTRomUpdateRequest> getRelateRequestClass() {
        return IoTRomUpdateRequest.class;
    }
}
