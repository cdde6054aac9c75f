package com.velravik.sdk.platform.response.device;

import com.velravik.sdk.platform.base.BaseResponse;

import java.util.List;

public class GetSpeedMeasurerInfoResponse extends BaseResponse {
    public List<SpeedMeasurerInfo> body;

    public static class SpeedMeasurerInfo {
        public String device_id;
        public String upstream_url;
        public String downstream_url;
    }
}
