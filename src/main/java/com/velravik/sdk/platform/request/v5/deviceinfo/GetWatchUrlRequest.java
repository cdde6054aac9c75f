/*
 * Builds a "GetWatchUrl" request for one device.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class GetWatchUrlRequest extends V5BaseRequest {
    public Body body = new Body();

    public GetWatchUrlRequest(int sequence, String device_id, int url_type) {
        super("GetWatchUrl", sequence);
        body.device_id = device_id;
        // The single url type is wrapped in a one-element array, so the body always holds exactly
        // one type.
        body.url_type = new int[]{ url_type };
    }

    public class Body {
        public String device_id;
        public int[] url_type;
    }
}
