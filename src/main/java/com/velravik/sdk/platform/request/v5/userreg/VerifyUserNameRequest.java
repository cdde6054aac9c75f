package com.velravik.sdk.platform.request.v5.userreg;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.user.VerifyType;

/**
 * Checks a verification code sent for registration, password reset or terminal check.
 */
public class VerifyUserNameRequest extends V5BaseRequest {

    public Body body = new Body();

    public VerifyUserNameRequest(int sequence, String phoneCode, String verifyCode, String userName, VerifyType verifyType) {
        super("VerifyUserName", sequence);
        body.phone_code = phoneCode;
        body.verify_code = verifyCode;
        body.user_name = userName;
        body.verify_type = verifyType.getType();
    }

    public class Body {
        public String phone_code;
        public String verify_code;
        public String user_name;
        public int verify_type;
    }
}
