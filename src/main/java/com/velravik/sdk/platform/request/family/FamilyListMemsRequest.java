/*
 * Builds a "FamilyListMember" request on the V3 base for one family id, with page and page size
 * passed to the base.
 */
package com.velravik.sdk.platform.request.family;

import com.velravik.sdk.platform.base.V3BaseRequest;

public class FamilyListMemsRequest extends V3BaseRequest {
    public Body body = new Body();

    public FamilyListMemsRequest(int seq, int familyId, int page, int pageSize) {
        super("FamilyListMember", seq, page, pageSize);
        body.family_id = familyId;
    }

    public class Body {
        public int family_id;

        private Body() {}
    }

    @Override
    public boolean verifyParameters() {
        // Returns true for any values, including page or page size below 1, unlike the device
        // check-is-added requests.
        return true;
    }
}
