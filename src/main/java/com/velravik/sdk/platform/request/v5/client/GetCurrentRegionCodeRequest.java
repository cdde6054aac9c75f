/*
 * Builds a "GetCurrentRegionCode" request from a caller-supplied list of location and IP address
 * pairs.
 */
package com.velravik.sdk.platform.request.v5.client;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

public class GetCurrentRegionCodeRequest extends V5BaseRequest {

    public Body body = new Body();

    public GetCurrentRegionCodeRequest(int sequence, List<AddressInfo> address_info) {
        // The four-argument base constructor is used with 1 and 65535.
        super("GetCurrentRegionCode", sequence, 1, 65535);
        body.address_info = address_info;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    public class Body {
        public List<AddressInfo> address_info;

        private Body() {}
    }

    /**
     * An inner, non-static class with no constructor, so creating one needs an enclosing request
     * instance.
     */
    public class AddressInfo {
        public String location;
        public String ipaddr;
    }
}
