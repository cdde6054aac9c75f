/*
 * Builds a "FamilyDel" request on the V3 base carrying a numeric family id; verifyParameters
 * returns true for any id.
 */
package com.velravik.sdk.platform.request.family;

import com.velravik.sdk.platform.base.V3BaseRequest;

public class FamilyDeleteRequest extends V3BaseRequest {
    public Body body = new Body();

    public FamilyDeleteRequest(int seq, int familyId) {
        super("FamilyDel", seq);
        body.family_id = familyId;
    }

    public class Body {
        public int family_id;

        /**
         * Private constructor keeps Body creation inside FamilyDeleteRequest, which makes exactly
         * one per request.
         */
        private Body() {}
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }
}
