package com.velravik.sdk.platform.response.iotdevice;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.iotdevice.GetDataStatisticsRequest;

import java.util.List;

public class GetDataStatisticsResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<GetDataStatisticsRequest> getRelateRequestClass() {
        return GetDataStatisticsRequest.class;
    }

    public class Body {
        public List<MetricData> metric_data;
    }

    public static class MetricData {
        public long archive_time;
        public double metric;
    }
}
