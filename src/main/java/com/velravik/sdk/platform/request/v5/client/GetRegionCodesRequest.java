/*
 * Builds a "GetRegionCodes" request. The app language comes from a Language enum rather than a raw
 * string.
 */
package com.velravik.sdk.platform.request.v5.client;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.countrycode.Language;

public class GetRegionCodesRequest extends V5BaseRequest {

    public Body body = new Body();

    public GetRegionCodesRequest(int sequence, Language language) {
        // Only the name and sequence are passed here, unlike the phone code requests, which also
        // pass 1 and 65535.
        super("GetRegionCodes", sequence);
        // A null language throws NullPointerException before the body is filled.
        body.app_lang = language.getValue();
        body.ipaddr = "";
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }


    public class Body {
        public String app_lang;
        public String ipaddr;
    }

}
