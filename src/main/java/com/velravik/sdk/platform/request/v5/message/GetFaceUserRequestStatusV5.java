/*
 * Builds a request for face-recognition request status on a list of devices, which is stored in
 * the Body. verifyParameters does no check and returns true.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

public class GetFaceUserRequestStatusV5 extends V5BaseRequest {

    public Body body = new Body();

    public GetFaceUserRequestStatusV5(int requestId, List<String> device_ids) {
        super("HQfrsGetFaceRStatus", requestId);
        body.device_ids = device_ids;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    public class Body {
        public List<String> device_ids;
    }
}
