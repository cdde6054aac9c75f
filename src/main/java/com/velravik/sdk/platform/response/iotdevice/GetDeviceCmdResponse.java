package com.velravik.sdk.platform.response.iotdevice;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.iotdevice.GetDeviceCmdRequest;

import java.util.List;

public class GetDeviceCmdResponse extends BaseResponse {
    public List<Body> body;

    @Override
    public Class<GetDeviceCmdRequest> getRelateRequestClass() {
        return GetDeviceCmdRequest.class;
    }

    public class Body {
        public String device_id;
        public String device_config;
        public String product_config;
        public String class_code;
        public List<DeviceCmd> device_cmds;
    }

    /**
     * 设备支持的一条命令。arg_type 为参数类型（intrange;doublerange;enum，多个以";"分隔），
     * arg_value 为对应的取值范围，arg_value_restrict 为关联命令约束
     */
    public static class DeviceCmd {
        public String class_code;
        public int cmd_type;
        public String cmd_id;
        public String arg_type;
        public String arg_value;
        public String arg_value_restrict;
    }
}
