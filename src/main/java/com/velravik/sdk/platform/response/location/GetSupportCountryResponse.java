package com.velravik.sdk.platform.response.location;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.location.GetSupportCountryRequest;

import java.util.List;

public class GetSupportCountryResponse extends BaseResponse {
    public List<Body> body;

    @Override
    public Class<GetSupportCountryRequest> getRelateRequestClass() {
        return GetSupportCountryRequest.class;
    }

    public class Body {
        public String country_code;
        public String phone_code;
        public String phone_code_lan;
        public int is_check;
    }
}
