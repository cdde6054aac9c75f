package com.velravik.sdk.platform.request.v5.userreg;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Completes a registration: the account, its password and the verification code it was sent.
 */
public class UserRegCheckRequest extends V5BaseRequest {

    public Body body = new Body();

    public UserRegCheckRequest(int sequence, String userName, String userPass, String phoneCode, String verifyCode,
                               String likeName, String agreementVersion, boolean acceptAgreement) {
        super("UserRegCheck", sequence);
        body.user_name = userName;
        body.user_pass = userPass;
        body.phone_code = phoneCode;
        body.verify_code = verifyCode;
        body.like_name = likeName;
        body.agreement_ver = agreementVersion;
        // Same coding as AcceptUserAgreementRequest: 1 accepted, 2 refused.
        body.accept_agreement = acceptAgreement ? 1 : 2;
    }

    public class Body {
        public String user_name;
        public String user_pass;
        public String phone_code;
        public String verify_code;
        public String like_name;
        public String agreement_ver;
        public int accept_agreement;
    }
}
