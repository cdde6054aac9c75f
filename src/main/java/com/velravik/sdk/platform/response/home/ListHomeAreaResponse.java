package com.velravik.sdk.platform.response.home;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.home.ListHomeAreaRequest;

import java.util.List;

public class ListHomeAreaResponse extends BaseResponse {
    public List<Body> body;

    @Override
    public Class<ListHomeAreaRequest> getRelateRequestClass() {
        return ListHomeAreaRequest.class;
    }

    public class Body {
        public String area_guid;
        public String area_name;
        public String home_guid;
        public int is_default;
    }
}
