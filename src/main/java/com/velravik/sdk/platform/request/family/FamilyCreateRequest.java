/*
 * Builds a "FamilyAdd" request on the V3 base carrying a family name; verifyParameters accepts any
 * name.
 */
package com.velravik.sdk.platform.request.family;

import com.velravik.sdk.platform.base.V3BaseRequest;

public class FamilyCreateRequest extends V3BaseRequest {
    public Body body = new Body();

    public FamilyCreateRequest(int seq, String familyName) {
        super("FamilyAdd", seq);
        body.family_name = familyName;
    }

    public class Body {
        public String family_name;

        /**
         * Private, so only the enclosing request can construct a Body; outside code gets it
         * through the body field.
         */
        private Body() {}
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }
}
