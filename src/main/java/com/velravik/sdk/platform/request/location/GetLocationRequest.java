/*
 * Builds a "GetPosInfo" request from an address type and a list of LocationBaseInfo entries. The
 * constructor turns each entry into an AddressInfo pair of location and IP address, keeping input
 * order, and stores the address type as the string from getAddress.
 */
package com.velravik.sdk.platform.request.location;

import com.velravik.sdk.platform.base.V3BaseRequest;
import com.velravik.sdk.platform.constant.v3.location.AddressType;
import com.velravik.sdk.platform.entity.v3.LocationBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class GetLocationRequest extends V3BaseRequest {
    public Body body = new Body();

    public GetLocationRequest(int sequenceId, AddressType addressType, List<LocationBaseInfo> address_info) {
        super("GetPosInfo", sequenceId);
        List<AddressInfo> addressInfos = new ArrayList<>();
        // A null address_info throws NullPointerException here; an empty one yields an empty list.
        for (LocationBaseInfo ipaddress : address_info) {
            addressInfos.add(new AddressInfo(ipaddress.getLocation(), ipaddress.getIpAddress()));
        }
        body.address_info = addressInfos;
        body.address_type = addressType.getAddress();
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    public class Body {
        public List<AddressInfo> address_info;
        public String address_type;

        private Body() {}
    }

    /**
     * Non-static inner class, so each instance needs an enclosing request, as the constructor
     * above provides.
     */
    public class AddressInfo {
        public String location;
        public String ipaddr;

        public AddressInfo(String location, String ipaddr) {
            this.location = location;
            this.ipaddr = ipaddr;
        }
    }
}
