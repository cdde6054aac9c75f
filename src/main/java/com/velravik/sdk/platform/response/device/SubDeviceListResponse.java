package com.velravik.sdk.platform.response.device;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.deviceinfo.SubDeviceListRequest;

import java.util.List;

public class SubDeviceListResponse extends BaseResponse {
    public List<SubDeviceInfo> body;

    @Override
    public Class<SubDeviceListRequest> getRelateRequestClass() {
        return SubDeviceListRequest.class;
    }

    public static class SubDeviceInfo {
        public String device_id;
        public String like_name;
        public String sn;
        public int is_like;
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
