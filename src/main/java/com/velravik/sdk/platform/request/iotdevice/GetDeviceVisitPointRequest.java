/*
 * Asks under the name "GetDeviceVisitPoint" about one device, whose id is the only body field;
 * verifyParameters always returns true, so a null id passes.
 */
package com.velravik.sdk.platform.request.iotdevice;

import com.velravik.sdk.platform.base.BaseRequest;

public class GetDeviceVisitPointRequest extends BaseRequest {

    public Body body = new Body();

    public GetDeviceVisitPointRequest(int sequence, String device_id) {
        super("GetDeviceVisitPoint", sequence);
        body.device_id = device_id;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    public class Body {
        public String device_id;
    }
}
