package com.velravik.sdk.platform.response.family;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.family.FamilyListMemsRequest;

import java.util.List;

public class FamilyListMemsResponse extends BaseResponse {
    public List<Body> body;

    @Override
    public Class<FamilyListMemsRequest> getRelateRequestClass() {
        return FamilyListMemsRequest.class;
    }

    public class Body {
        public String uid;
        public String remark;
        public int is_confirm;
        public int src_req;
        public int create_time;
        public String user_name;
        public String like_name;
        public String phone_code;
        public int status;
    }
}
