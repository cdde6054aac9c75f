/*
 * Builds a "SearchFamily" request on the V3 base for a numeric family id; verifyParameters returns
 * true for any id.
 */
package com.velravik.sdk.platform.request.family;

import com.velravik.sdk.platform.base.V3BaseRequest;

public class FamilySearchRequest extends V3BaseRequest {
    public Body body = new Body();

    public FamilySearchRequest(int seq, int familyId) {
        super("SearchFamily", seq);
        body.family_id = familyId;
    }

    public class Body {
        public int family_id;

        /**
         * Private, so Body instances come only from the body field of this request.
         */
        private Body() {}
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }
}
