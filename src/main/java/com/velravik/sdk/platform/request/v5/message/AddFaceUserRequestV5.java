/*
 * Builds a request to add a face user. The constructor copies the three strings into an inner
 * Body, and verifyParameters accepts any values, null included.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class AddFaceUserRequestV5 extends V5BaseRequest {

    /**
     * The field initializer runs after super() returns and before the constructor body, so body is
     * already set when the assignments below run.
     */
    public Body body = new Body();

    public AddFaceUserRequestV5(int requestId, String face_user_id,
                                String face_id, String face_user_name) {
        super("HQfrsAddFaceUser", requestId);
        body.face_user_id = face_user_id;
        body.face_id = face_id;
        body.face_user_name = face_user_name;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    /**
     * Body is a non-static inner class, so each Body belongs to its enclosing request instance.
     */
    public class Body {
        public String face_user_id;
        public String face_id;
        public String face_user_name;
    }
}
