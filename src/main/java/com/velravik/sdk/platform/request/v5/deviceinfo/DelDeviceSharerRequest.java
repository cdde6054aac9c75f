/*
 * Builds a "DelDeviceSharer" request naming the user to remove.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class DelDeviceSharerRequest extends V5BaseRequest {
    public Body body = new Body();

    public DelDeviceSharerRequest(int sequence, String user_name) {
        super("DelDeviceSharer", sequence);
        body.user_name = user_name;
    }

    public class Body {
        public String user_name;
        /**
         * This defaults to "86" and the constructor never changes it. Because the field is public,
         * a caller can overwrite it before sending.
         */
        public String phone_code = "86";
    }
}
