/*
 * Builds a "GetRegPhoneCodes" request for the given app language, using the 1 to 65535 form of the
 * base constructor.
 */
package com.velravik.sdk.platform.request.v5.client;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class GetRegPhoneCodesRequest extends V5BaseRequest {

    public Body body = new Body();

    public GetRegPhoneCodesRequest(int sequence, String app_lang) {
        super("GetRegPhoneCodes", sequence, 1, 65535);
        body.app_lang = app_lang;
        // The address is set to an empty string, so the field is never left null.
        body.ipaddr = "";
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    public class Body {
        public String app_lang;
        public String ipaddr;

        private Body() {}
    }

}
