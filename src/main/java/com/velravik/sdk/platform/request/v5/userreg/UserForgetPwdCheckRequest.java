package com.velravik.sdk.platform.request.v5.userreg;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Sets a new password for the account, proven by the password-reset verification code.
 */
public class UserForgetPwdCheckRequest extends V5BaseRequest {

    public Body body = new Body();

    public UserForgetPwdCheckRequest(int sequence, String phoneCode, String userName, String newPass, String verifyCode) {
        super("UserForgetPwdCheck", sequence);
        body.phone_code = phoneCode;
        body.user_name = userName;
        body.user_pass = newPass;
        body.verify_code = verifyCode;
    }

    public class Body {
        public String phone_code;
        public String user_name;
        public String user_pass;
        public String verify_code;
    }
}
