package com.velravik.sdk.platform.response.countrycode;

import com.velravik.sdk.platform.base.BaseResponse;

import java.util.List;

public class CountryCodeResponse extends BaseResponse {
    public List<Body> body;

    public class Body {
        public String region_name;
        public String region_code;
        public String flag_url;
        public String phone_code;
        public int is_default;
    }
}
