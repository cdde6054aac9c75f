/*
 * Builds a "GetSharedPermission" request that pairs an integer type with a list of device ids.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

public class GetSharedPermissionRequest extends V5BaseRequest {
    public Body body = new Body();

    public GetSharedPermissionRequest(int sequence, int type, List<String> device_ids) {
        super("GetSharedPermission", sequence);
        // The type is passed through as a raw int, with no range check.
        body.type = type;
        body.device_ids = device_ids;
    }

    public class Body {
        public int type;
        public List<String> device_ids;
    }
}
