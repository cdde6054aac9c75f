/*
 * Wraps a list of device ids in a request named "GetDeviceFeature" for the V3 base;
 * verifyParameters rejects a missing list.
 */
package com.velravik.sdk.platform.request.deviceinfo.v3;

import com.velravik.sdk.platform.base.V3BaseRequest;

import java.util.List;

public class DeviceFeatureRequestV3 extends V3BaseRequest {
    public class Body {
        public List<String> device_ids;
    }

    public Body body = new Body();

    public DeviceFeatureRequestV3(int seq, List<String> device_ids) {
        super("GetDeviceFeature", seq);
        this.body.device_ids = device_ids;
    }

    @Override
    public boolean verifyParameters() {
        // Fails on a null or empty list; entries are not inspected, so the list is only checked
        // for being present.
        return (body.device_ids != null && !body.device_ids.isEmpty());
    }
}
