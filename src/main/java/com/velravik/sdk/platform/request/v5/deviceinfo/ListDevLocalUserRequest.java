/*
 * Builds a "ListDevLocalUser" request whose body is a single device id.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class ListDevLocalUserRequest extends V5BaseRequest {

    public Body body = new Body();

    public ListDevLocalUserRequest(int sequence, String device_id) {
        super("ListDevLocalUser", sequence);
        body.device_id = device_id;
    }

    public class Body {
        public String device_id;
    }
}
