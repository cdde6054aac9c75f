/*
 * Builds the UserSetPhoto request with the caller's photo string stored unchanged in photo_str;
 * this class does no encoding of its own.
 */
package com.velravik.sdk.platform.request.v5.userinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class UserSetPhotoRequest extends V5BaseRequest {

    public UserSetPhotoRequest(int requestId, String photoStr) {
        super("UserSetPhoto", requestId);
        body.photo_str = photoStr;
    }

    public Body body = new Body();

    public class Body {
        /**
         * @hide
         */
        public String photo_str;

        /**
         * The constructor is private, so only the enclosing request creates its Body.
         */
        private Body() {}
    }
}
