/*
 * Builds a "GetDevClassPermission" request from a list of class codes rather than device ids.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

public class GetDevClassPermissionRequest extends V5BaseRequest {

    public Body body = new Body();

    public GetDevClassPermissionRequest(int sequence, List<String> class_codes) {
        super("GetDevClassPermission", sequence);
        body.class_codes = class_codes;
    }

    public class Body {
        public List<String> class_codes;
    }
}
