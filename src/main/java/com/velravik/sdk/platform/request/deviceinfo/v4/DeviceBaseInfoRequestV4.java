/*
 * Wraps device ids in a "DeviceInfo" request on the V4 base, mirroring the V3 version with the
 * same list check.
 */
package com.velravik.sdk.platform.request.deviceinfo.v4;

import com.velravik.sdk.platform.base.V4BaseRequest;

import java.util.List;

public class DeviceBaseInfoRequestV4 extends V4BaseRequest {
    public class Body {
        public List<String> device_ids;
    }

    public Body body = new Body();

    public DeviceBaseInfoRequestV4(int seq, List<String> device_ids) {
        super("DeviceInfo", seq);
        this.body.device_ids = device_ids;
    }

    @Override
    public boolean verifyParameters() {
        // Passes for any list with at least one element; null or empty fails, and element contents
        // are not examined.
        return (body.device_ids != null && !body.device_ids.isEmpty());
    }
}
