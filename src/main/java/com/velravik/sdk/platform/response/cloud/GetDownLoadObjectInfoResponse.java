package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.base.BaseResponse;

import java.util.List;

public class GetDownLoadObjectInfoResponse extends BaseResponse {
    public List<Body> body;

    public class Body {
        public String bucket;
        public String cloud_object_name;
        public String host_name;
        public String site_path;
        public String object_id;
    }
}
