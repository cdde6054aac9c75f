/*
 * Builds a face-user deletion request that holds a name and a list of face user ids.
 * verifyParameters accepts every input.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

public class DeleteFaceUserRequestV5 extends V5BaseRequest {

    public Body body = new Body();

    /**
     * The constructor takes the name before the id list, which is the reverse of the field order
     * in Body.
     */
    public DeleteFaceUserRequestV5(int requestId, String face_user_name, List<String> face_user_ids) {
        super("HQfrsDelFaceUser", requestId);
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
