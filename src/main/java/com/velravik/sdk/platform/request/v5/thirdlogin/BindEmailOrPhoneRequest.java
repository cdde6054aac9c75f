/*
 * Builds a "BindEmailOrPhone" request whose Body holds the user type, phone code and user name
 * exactly as passed, alongside the caller's sequence number.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class BindEmailOrPhoneRequest extends V5BaseRequest {

    public Body body = new Body();

    public BindEmailOrPhoneRequest(int seq, int user_type, String phone_code, String user_name) {
        super("BindEmailOrPhone", seq);
        body.user_type = user_type;
        body.phone_code = phone_code;
        body.user_name = user_name;
    }

    public class Body {
        public int user_type;
        public String phone_code;
        public String user_name;
    }
}
