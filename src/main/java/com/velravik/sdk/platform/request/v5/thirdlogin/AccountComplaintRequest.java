/*
 * Builds an "AccountComplaint" request. The constructor passes that name and the caller's sequence
 * number to V5BaseRequest, then copies every argument unchanged into the request's Body.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class AccountComplaintRequest extends V5BaseRequest {
    public Body body = new Body();

    /**
     * Arguments are copied field by field, in a different order from the parameter list. Nothing
     * is validated, so null strings stay null in the Body.
     */
    public AccountComplaintRequest(int seq, String user_name, String contacts, String contacts_code, int user_type, String phone_code, String reason, String region_code) {
        super("AccountComplaint", seq);
        body.user_name = user_name;
        body.contacts = contacts;
        body.contacts_code = contacts_code;
        body.reason = reason;
        body.region_code = region_code;
        body.phone_code = phone_code;
        body.user_type = user_type;
    }

    public class Body {
        public String user_name;
        public int user_type;
        public String phone_code;
        public String contacts;
        public String contacts_code;
        public String reason;
        public String region_code;
    }
}
