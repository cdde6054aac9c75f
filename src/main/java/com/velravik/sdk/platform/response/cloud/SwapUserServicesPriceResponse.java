package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.base.BaseResponse;

public class SwapUserServicesPriceResponse extends BaseResponse {
    public Body body;

    public class Body {
        public String currency;
        public float total_fee;
    }
}
