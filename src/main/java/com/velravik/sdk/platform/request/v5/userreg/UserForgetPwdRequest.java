package com.velravik.sdk.platform.request.v5.userreg;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Asks the platform to send a password-reset verification code to the account.
 */
public class UserForgetPwdRequest extends V5BaseRequest {

    public Body body = new Body();

    public UserForgetPwdRequest(int sequence, String phoneCode, String userName) {
        super("UserForgetPwd", sequence);
        body.phone_code = phoneCode;
        body.user_name = userName;
    }

    public class Body {
        public String phone_code;
        public String user_name;
    }
}
