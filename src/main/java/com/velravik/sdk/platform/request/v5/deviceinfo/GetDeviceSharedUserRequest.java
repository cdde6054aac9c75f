/*
 * Builds a "GetDeviceSharedUser" request whose body is just the caller's list of device ids.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

public class GetDeviceSharedUserRequest extends V5BaseRequest {

    public Body body = new Body();

    public GetDeviceSharedUserRequest(int sequence,  List<String> device_ids) {
        super("GetDeviceSharedUser", sequence);
        body.device_ids = device_ids;
    }

    public class Body {
        public List<String> device_ids;
    }
}
