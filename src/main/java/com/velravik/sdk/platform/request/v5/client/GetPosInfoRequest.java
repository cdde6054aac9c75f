/*
 * Turns location records into a "GetPosInfo" request. Each LocationBaseInfo becomes an AddressInfo
 * holding its location and IP address, and the address type enum is reduced to its string form.
 */
package com.velravik.sdk.platform.request.v5.client;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.v3.location.AddressType;
import com.velravik.sdk.platform.entity.v3.LocationBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class GetPosInfoRequest extends V5BaseRequest {

    public Body body = new Body();

    public GetPosInfoRequest(int sequence, AddressType addressType, List<LocationBaseInfo> addressInfos) {
        super("GetPosInfo", sequence);
        List<GetPosInfoRequest.AddressInfo> addressInfoList = new ArrayList<>();
        // The list order is preserved. An empty list yields an empty address_info, and a null list
        // throws NullPointerException.
        for (LocationBaseInfo info : addressInfos) {
            addressInfoList.add(new GetPosInfoRequest.AddressInfo(info.getLocation(), info.getIpAddress()));
        }
        body.address_info = addressInfoList;
        // The enum is stored as the string from getAddress(); a null addressType throws here.
        body.address_type = addressType.getAddress();
    }

    public class Body {
        public String address_type;
        public List<GetPosInfoRequest.AddressInfo> address_info;

        private Body() {}
    }

    public class AddressInfo {
        public String location;
        public String ipaddr;

        /**
         * The constructor parameter is named ipAddress, but the value is stored in ipaddr, which
         * is the field the body exposes.
         */
        public AddressInfo(String location, String ipAddress) {
            this.location = location;
            this.ipaddr = ipAddress;
        }
    }
}
