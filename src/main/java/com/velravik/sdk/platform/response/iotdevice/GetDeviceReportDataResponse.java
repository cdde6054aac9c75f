package com.velravik.sdk.platform.response.iotdevice;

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
        public List<Data> device_data;

        public class Data {
            public List<Long> data_int32;
            public List<Double> data_double;
            public List<String> data_string;
            public List<String> data_byte;
        }
    }
}
