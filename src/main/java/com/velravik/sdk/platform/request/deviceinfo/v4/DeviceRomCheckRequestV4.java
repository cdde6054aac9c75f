/*
 * Wraps device ids in a "DeviceRomCheck" request on the V4 base; verifyParameters returns true for
 * every input.
 */
package com.velravik.sdk.platform.request.deviceinfo.v4;

import com.velravik.sdk.platform.base.V4BaseRequest;

import java.util.List;

public class DeviceRomCheckRequestV4 extends V4BaseRequest {
    public DeviceRomCheckRequestV4(int seq, List<String> device_ids) {
        super("DeviceRomCheck", seq);
        // body is already set here although declared below, because field initializers run right
        // after super returns.
        body.device_ids = device_ids;
    }

    public class Body{
        public List<String> device_ids;
    }

    public Body body = new Body();

    @Override
    public boolean verifyParameters() {
        return true;
    }
}
