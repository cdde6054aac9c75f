/*
 * Builds the UserSetLikeName request, placing the given name in like_name exactly as passed, null
 * included.
 */
package com.velravik.sdk.platform.request.v5.userinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class UserSetLikeNameRequest extends V5BaseRequest {

    public UserSetLikeNameRequest(int requestId, String likeName) {
        super("UserSetLikeName", requestId);
        body.like_name = likeName;
    }

    public Body body = new Body();

    public class Body {
        /**
         * @hide
         */
        public String like_name;

        /**
         * The constructor is private, so only the enclosing request creates its Body.
         */
        private Body() {}
    }
}
