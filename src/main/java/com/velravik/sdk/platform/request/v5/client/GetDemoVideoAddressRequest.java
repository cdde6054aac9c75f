/*
 * Builds a "GetDemoVideoAddress" request on BaseRequest, not V5BaseRequest. The body carries only
 * the caller's video type, and verifyParameters accepts any value.
 */
package com.velravik.sdk.platform.request.v5.client;

import com.velravik.sdk.platform.base.BaseRequest;

public class GetDemoVideoAddressRequest extends BaseRequest {

    public Body body = new Body();

    public GetDemoVideoAddressRequest(int sequence, int video_type) {
        super("GetDemoVideoAddress", sequence);
        body.video_type = video_type;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    public class Body {
        public int video_type;
    }

}
