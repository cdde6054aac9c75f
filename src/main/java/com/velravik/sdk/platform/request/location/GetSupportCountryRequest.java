/*
 * Builds a "GetCountryCodes" request, passing client details to the base class and sending a body
 * that holds only ipaddr.
 */
package com.velravik.sdk.platform.request.location;

import com.velravik.sdk.platform.base.V3BaseRequest;

public class GetSupportCountryRequest extends V3BaseRequest {
    public Body body = new Body();

    public GetSupportCountryRequest(int sequenceId, int clientType, int clientVersion) {
        // The version goes before the type here, the reverse of this constructor's parameter
        // order.
        super("GetCountryCodes", sequenceId, clientVersion, clientType);
        body.ipaddr = "";
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    public class Body {
        public String ipaddr;

        private Body() {}
    }
}
