/*
 * Builds a request under the operation name "UserChangeUserNameCheck", not the class name,
 * carrying only a check code.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class UserChangeBindAccCheckRequest extends V5BaseRequest {
    public Body body = new Body();

    public UserChangeBindAccCheckRequest(int seq, String check_code) {
        super("UserChangeUserNameCheck", seq);
        body.check_code = check_code;
    }

    public class Body {
        public String check_code;
    }
}
