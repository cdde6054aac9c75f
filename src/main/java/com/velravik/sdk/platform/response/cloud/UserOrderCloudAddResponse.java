package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.base.BaseResponse;

public class UserOrderCloudAddResponse extends BaseResponse {
    public Body body;

    public class Body {
        public String partner;
        public String notify_url;
        public String order_id;
        public String subject;
        public String seller_id;
        public float total_fee;
        public String details;
        public String it_b_pay;
        public String show_url;
        public String exter_token;
    }
}
