/*
 * Sends a device id and its list of visit points under "SetDeviceVisitPoint"; verifyParameters
 * accepts everything.
 */
package com.velravik.sdk.platform.request.iotdevice;

import com.velravik.sdk.platform.base.BaseRequest;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;

import java.util.ArrayList;
import java.util.List;

public class SetDeviceVisitPointRequest extends BaseRequest {

    public Body body = new Body();


    public SetDeviceVisitPointRequest(int sequenceId, String device_id, List<VisitPoint> visit_points) {
        super("SetDeviceVisitPoint", sequenceId);
        body.device_id = device_id;
        // addAll copies the caller's elements into the body's own list, so later adds or removes
        // on visit_points don't affect it; a null list throws NullPointerException.
        body.visit_point.addAll(visit_points);
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    public class Body {
        public String device_id;
        public List<VisitPoint> visit_point = new ArrayList<>();
    }
}
