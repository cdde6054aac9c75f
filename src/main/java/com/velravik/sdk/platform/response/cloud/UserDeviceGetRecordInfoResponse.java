package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.cloud.UserDeviceGetRecordInfoRequest;

import java.util.List;

public class UserDeviceGetRecordInfoResponse extends BaseResponse {
    public List<Body> body;

    @Override
    public Class<UserDeviceGetRecordInfoRequest> getRelateRequestClass() {
        return UserDeviceGetRecordInfoRequest.class;
    }

    public class Body {
        public int save_site;
        public String save_path;
        public long pos_offset;
        public int video_type;
        public int audio_type;
        public String bucket;
        public String host_name;
        public String record_version;
        public int file_index;
        public long start_time;
        public int time_len;
    }
}
