/*
 * Builds the UserSetSign request, storing the caller's text unchanged as sign_text.
 */
package com.velravik.sdk.platform.request.v5.userinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class UserSetSignRequest extends V5BaseRequest {

    public UserSetSignRequest(int requestId, String sign) {
        super("UserSetSign", requestId);
        body.sign_text = sign;
    }

    public Body body = new Body();

    public class Body {
        /**
         * @hide
         */
        public String sign_text;

        /**
         * The constructor is private, so only the enclosing request creates its Body.
         */
        private Body() {}
    }
}
