/*
 * Builds a "CheckUserDevPwd" request for one device id and its password.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class CheckUserDevPwdRequest extends V5BaseRequest {
    public Body body = new Body();

    public class Body {
        public String password;
        public String device_id;
    }

    /**
     * The password is placed in the body exactly as given, with no hashing or checking here.
     */
    public CheckUserDevPwdRequest(int sequence, String device_id, String password) {
        super("CheckUserDevPwd", sequence);
        body.device_id = device_id;
        body.password = password;
    }
}
