package com.velravik.sdk.platform.response.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.deviceinfo.PlugGetDeviceInfoRequest;

public class PlugGetDeviceInfoResponse extends BaseResponse {
    public PlugDeviceInfo body;

    @Override
    public Class<PlugGetDeviceInfoRequest> getRelateRequestClass() {
        return PlugGetDeviceInfoRequest.class;
    }

    public static class PlugDeviceInfo {
        public String device_id;
        public String like_name;
        public String sn;
        public int is_like;
        public int get_type;
        public String ipaddr;
        public int online;
        public String owner_name;
        public String owner_like_name;
        public int share_type;
        public String class_code;
        public int channel_num;
        public String location;
        public String sup_netset;
        public String device_feature;
        public String hub_id;
        public int device_owner;
        public int device_num;
    }
}
