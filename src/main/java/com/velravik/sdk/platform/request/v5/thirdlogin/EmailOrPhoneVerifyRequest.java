/*
 * Builds an "EmailOrPhoneVerify" request whose only Body field, check_code, takes the code
 * argument unchanged.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class EmailOrPhoneVerifyRequest extends V5BaseRequest {
    public Body body = new Body();

    public EmailOrPhoneVerifyRequest(int seq, String code) {
        super("EmailOrPhoneVerify", seq);
        body.check_code = code;
    }

    public class Body {
        public String check_code;
    }
}
