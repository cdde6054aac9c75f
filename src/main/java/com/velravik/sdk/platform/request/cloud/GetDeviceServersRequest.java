package com.velravik.sdk.platform.request.cloud;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

/**
 * Asks which cloud services the given devices have.
 */
public class GetDeviceServersRequest extends V5BaseRequest {

    public Body body = new Body();

    public GetDeviceServersRequest(int sequence, List<String> deviceIds) {
        super("GetDeviceServers", sequence);
        body.device_ids = deviceIds;
    }

    public class Body {
        public List<String> device_ids;
    }
}
