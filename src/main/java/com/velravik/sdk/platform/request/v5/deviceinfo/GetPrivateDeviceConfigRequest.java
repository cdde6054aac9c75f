/*
 * Builds a "GetPrivateDeviceConfig" request whose body is just the caller's list of device ids.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

public class GetPrivateDeviceConfigRequest extends V5BaseRequest {

    public Body body = new Body();

    public GetPrivateDeviceConfigRequest(int sequence,  List<String> device_ids) {
        super("GetPrivateDeviceConfig", sequence);
        body.device_ids = device_ids;
    }

    public class Body {
        public List<String> device_ids;
    }
}
