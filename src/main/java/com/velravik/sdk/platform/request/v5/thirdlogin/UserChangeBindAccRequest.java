/*
 * Builds a "UserChangeUserName" request. The new user type and name parameters go into the Body
 * fields new_type and new_name, while the phone code keeps its own name.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class UserChangeBindAccRequest extends V5BaseRequest {
    public Body body = new Body();

    public UserChangeBindAccRequest(int seq, int new_user_type, String phone_code, String new_user_name) {
        super("UserChangeUserName", seq);
        body.new_type = new_user_type;
        body.new_name = new_user_name;
        body.phone_code = phone_code;
    }

    public class Body {
        public int new_type;
        public String new_name;
        public String phone_code;
    }
}
