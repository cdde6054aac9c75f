/*
 * Wraps device ids in a "GetDeviceFeature" request on the V4 base, rejecting a null or empty id
 * list.
 */
package com.velravik.sdk.platform.request.deviceinfo.v4;

import com.velravik.sdk.platform.base.V4BaseRequest;

import java.util.List;

public class DeviceFeatureRequestV4 extends V4BaseRequest {
    public class Body {
        public List<String> device_ids;
    }

    public Body body = new Body();

    public DeviceFeatureRequestV4(int seq, List<String> device_ids) {
        super("GetDeviceFeature", seq);
        this.body.device_ids = device_ids;
    }

    @Override
    public boolean verifyParameters() {
        // Only presence and non-emptiness of the list are checked; a list with duplicate ids
        // passes.
        return (body.device_ids != null && !body.device_ids.isEmpty());
    }
}
