package com.velravik.sdk.platform.response.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceDetailInfoRequest;

public class UserDeviceDetailInfoResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<UserDeviceDetailInfoRequest> getRelateRequestClass() {
        return UserDeviceDetailInfoRequest.class;
    }

    public class Body {
        public String device_id;
        public String like_name;
        public String sn;
        public int channel_num;
        public String location;
        public String ipaddr;
        public String owner_name;
        public String owner_like_name;
        public int online;
        public String class_code;
        public String sup_netset;
    }
}
