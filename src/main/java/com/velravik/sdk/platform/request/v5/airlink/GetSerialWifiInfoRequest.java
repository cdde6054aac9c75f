/*
 * Builds a "Serial" request whose body carries the caller's user name, country code, Wi-Fi ssid,
 * password and bssid array, plus an id read from the phone.
 */
package com.velravik.sdk.platform.request.v5.airlink;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.utils.PhoneUtil;

public class GetSerialWifiInfoRequest extends V5BaseRequest {

    public Body body = new Body();

    public GetSerialWifiInfoRequest(int sequence, String userName, String countryCode, String ssid,
            String pass, int[] bssid) {
        super("Serial", sequence);
        body.user_name = userName;
        body.country_code = countryCode;
        body.ssid = ssid;
        body.passwd = pass;
        // The array is stored by reference, so later changes to the caller's array also appear in
        // the body.
        body.bssid = bssid;
        // Needs Velravik set up with a builder and context; if getBuilder() returns null, this
        // throws NullPointerException.
        body.id = PhoneUtil.getUniqueID(Velravik.get().getBuilder().getContext());
    }

    @Override
    public boolean verifyParameters() {
        // No field is checked here, so null or empty Wi-Fi values pass through unchanged.
        return true;
    }

    public class Body {
        public String user_name;
        public String country_code;
        public String ssid;
        public String passwd;
        public String id;
        public int[] bssid;
    }
}
