package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.cloud.GetDeviceServersResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备开通的云服务：每个设备一条，含服务类型、状态和到期时间
 */
public class GetDeviceServersResult extends PlatformApiResult<GetDeviceServersResponse> {

    public List<DeviceServer> deviceServers;

    public GetDeviceServersResult(GetDeviceServersResponse response) {
        super(response);
    }

    public List<DeviceServer> getDeviceServers() {
        return deviceServers;
    }

    @Override
    public void createBy(GetDeviceServersResponse response) {
        deviceServers = new ArrayList<>();
        if (response != null && response.body != null) {
            for (GetDeviceServersResponse.Body body : response.body) {
                DeviceServer server = new DeviceServer();
                server.deviceId = body.device_id;
                server.serviceType = body.service_type;
                server.serviceState = body.service_state;
                server.expireTime = body.expire_time;
                deviceServers.add(server);
            }
        }
    }

    public static class DeviceServer {
        public String deviceId;
        public int serviceType;
        public int serviceState;
        public long expireTime;
    }
}
