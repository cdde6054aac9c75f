package com.velravik.sdk.platform.request.v5.userreg;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.user.UserType;

/**
 * Asks the platform to send a registration verification code to an email address or phone
 * number.
 */
public class UserRegRequest extends V5BaseRequest {

    public Body body = new Body();

    public UserRegRequest(int sequence, String userName, UserType userType, String phoneCode, String regionCode) {
        super("UserReg", sequence);
        body.user_name = userName;
        body.user_type = userType.getNum();
        body.phone_code = phoneCode;
        body.region_code = regionCode;
    }

    public class Body {
        public String user_name;
        public int user_type;
        public String phone_code;
        public String region_code;
    }
}
