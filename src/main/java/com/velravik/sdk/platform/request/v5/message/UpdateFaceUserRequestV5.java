/*
 * Builds a request that updates face users. It carries a list of face user ids and one shared name
 * field in the Body, and verifyParameters returns true for any input.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

public class UpdateFaceUserRequestV5 extends V5BaseRequest {

    public Body body = new Body();

    public UpdateFaceUserRequestV5(int requestId, List<String> face_user_ids, String face_user_name) {
        super("HQfrsUpdateFaceUser", requestId);
        body.face_user_ids = face_user_ids;
        body.face_user_name = face_user_name;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    public class Body {
        public List<String> face_user_ids;
        public String face_user_name;
    }
}
