package com.velravik.sdk.platform.request.v5.userlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * @hide
 */
public class AppDidUpdateRequest extends V5BaseRequest {
    /**
     * requestId fills the same base-constructor slot that the other requests fill with their request id.
     */
    public AppDidUpdateRequest(int requestId, String appDid) {
        super("AppDidUpdate", requestId);
        body.app_did = appDid;
    }

    public Body body = new Body();

    public class Body {
        /**
         * client的UUID
         */
        public String app_did;
    }
}
