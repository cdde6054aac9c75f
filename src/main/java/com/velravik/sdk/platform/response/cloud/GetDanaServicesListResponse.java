package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.base.BaseResponse;

import java.util.List;

public class GetDanaServicesListResponse extends BaseResponse {
    public List<Body> body;

    public class Body {
        public int service_id;
        public int service_type;
        public int service_state;
        public String service_name;
        public String desc;
    }
}
