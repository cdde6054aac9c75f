package com.velravik.sdk.location;

import com.velravik.sdk.platform.base.BaseResponse;

/**
 * Answer to SetLocation; only the code and message of BaseResponse.
 */
public class SetLocationResponseV5 extends BaseResponse {

    @Override
    public Class<SetLocationRequestV5> getRelateRequestClass() {
        return SetLocationRequestV5.class;
    }
}
