package com.velravik.sdk.platform.response.iotdevice;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.iotdevice.IotRunCmdRequest;

import java.util.List;

public class IotRunCmdResponse extends BaseResponse {
    public List<Body> body;

    @Override
    public Class<IotRunCmdRequest> getRelateRequestClass() {
        return IotRunCmdRequest.class;
    }

    public class Body {
        public List<Long> arg_int32;
        public List<Double> arg_double;
        public List<String> arg_string;
        public List<String> arg_byte;
        public int cmd_result;
    }
}
