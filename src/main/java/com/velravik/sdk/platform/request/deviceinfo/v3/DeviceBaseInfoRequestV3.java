/*
 * Wraps a list of device ids in a request named "DeviceInfo" for the V3 base; verifyParameters
 * decides whether it may go out.
 */
package com.velravik.sdk.platform.request.deviceinfo.v3;

import com.velravik.sdk.platform.base.V3BaseRequest;

import java.util.List;

public class DeviceBaseInfoRequestV3 extends V3BaseRequest {
    public class Body {
        public List<String> device_ids;
    }

    public Body body = new Body();

    public DeviceBaseInfoRequestV3(int seq, List<String> device_ids) {
        super("DeviceInfo", seq);
        this.body.device_ids = device_ids;
    }

    @Override
    public boolean verifyParameters() {
        // Fails on a null or empty list; ids themselves are not checked, so a list holding one
        // empty string passes.
        return (body.device_ids != null && !body.device_ids.isEmpty());
    }
}
