/*
 * Builds a "VerifyUserPass" request whose Body holds only the password, along with the caller's
 * sequence number.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class VerifyUserPassRequset extends V5BaseRequest {
    public Body body = new Body();

    public VerifyUserPassRequset(int seq, String user_pass) {
        super("VerifyUserPass", seq);
        body.user_pass = user_pass;
    }
    public class Body {
        public String user_pass;
    }
}
