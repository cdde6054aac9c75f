/*
 * Builds the UserAgreementCheck request; the caller supplies the language string, which is stored
 * as app_lang without any check or change.
 */
package com.velravik.sdk.platform.request.v5.userinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class UserAgreementCheckRequest extends V5BaseRequest {

    public UserAgreementCheckRequest(int requestId, String lang) {
        super("UserAgreementCheck", requestId);
        body.app_lang = lang;
    }

    public Body body = new Body();

    public class Body {
        /**
         * @hide
         */
        public String app_lang;

        /**
         * The constructor is private, so only the enclosing request creates its Body.
         */
        private Body() {}
    }
}
