package com.velravik.sdk.platform.response.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.iotdevice.GetDeviceReportDataRequest;

import java.util.List;

public class GetDeviceReportDataResponse extends BaseResponse {
    public List<Body> body;

    @Override
    public Class<GetDeviceReportDataRequest> getRelateRequestClass() {
        return GetDeviceReportDataRequest.class;
    }

    public class Body {
        public String device_id;
        public List<Data> device_data;

        public class Data {
            public String cmd_id;
            public List<String> data_byte;
            public List<Double> data_double;
            public List<Long> data_int32;
            public List<String> data_string;
        }
    }
}
