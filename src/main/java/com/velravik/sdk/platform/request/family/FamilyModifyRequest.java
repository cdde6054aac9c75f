/*
 * Builds a "FamilyEdit" request on the V3 base that carries a family id and new name;
 * verifyParameters accepts anything.
 */
package com.velravik.sdk.platform.request.family;

import com.velravik.sdk.platform.base.V3BaseRequest;

public class FamilyModifyRequest extends V3BaseRequest {
    public Body body = new Body();

    public FamilyModifyRequest(int seq, int familyId, String familyName) {
        super("FamilyEdit", seq);
        body.family_id = familyId;
        // The new name goes into the field called name, not family_name as in the create request.
        body.name = familyName;
    }

    public class Body {
        public int family_id;
        public String name;

        private Body() {}
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }
}
