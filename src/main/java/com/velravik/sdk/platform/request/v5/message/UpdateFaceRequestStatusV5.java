/*
 * Builds a request that updates one device's face-recognition status. It stores the device id and
 * the int status unchanged in the Body, and verifyParameters accepts any values.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class UpdateFaceRequestStatusV5 extends V5BaseRequest {

    public Body body = new Body();

    public UpdateFaceRequestStatusV5(int requestId, String device_id, int facer_status) {
        super("HQfrsUpdateFaceRStatus", requestId);
        body.device_id = device_id;
        body.facer_status = facer_status;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    public class Body {
        public String device_id;
        public int facer_status;
    }
}
