/*
 * Builds a request for face user information and stores the given id list in its Body.
 * verifyParameters returns true for any list, null included.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

public class FaceUserInfoRequestV5 extends V5BaseRequest {

    public Body body = new Body();

    public FaceUserInfoRequestV5(int requestId, List<String> face_user_ids) {
        super("HQfrsFaceUserInfo", requestId);
        body.face_user_ids = face_user_ids;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    public class Body {
        public List<String> face_user_ids;
    }
}
