/*
 * Builds the UserEdit request, putting the given new password into the body as new_pass with no
 * check or transformation.
 */
package com.velravik.sdk.platform.request.v5.userinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class UserEditRequest extends V5BaseRequest {
    public UserEditRequest(int requestId, String newPassword) {
        super("UserEdit", requestId);
        body.new_pass = newPassword;
    }

    public Body body = new Body();

    public class Body {
        /**
         * @hide
         */
        public String new_pass;

        /**
         * The constructor is private, so only the enclosing request creates its Body.
         */
        private Body() {}
    }
}
