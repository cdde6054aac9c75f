package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.base.BaseResponse;

import java.util.List;

public class CheckMsgIsLinkRecordResponse extends BaseResponse {
    public List<Body> body;

    public class Body {
        public String msg_id;
        public int is_link;
    }
}
