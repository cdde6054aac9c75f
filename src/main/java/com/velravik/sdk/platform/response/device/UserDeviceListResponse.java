package com.velravik.sdk.platform.response.device;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.deviceinfo.UserDeviceListRequest;

import java.util.List;

public class UserDeviceListResponse extends BaseResponse {
    public List<DeviceInfo> body;

    @Override
    public Class<UserDeviceListRequest> getRelateRequestClass() {
        return UserDeviceListRequest.class;
    }

    public static class DeviceInfo {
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
    }
}
