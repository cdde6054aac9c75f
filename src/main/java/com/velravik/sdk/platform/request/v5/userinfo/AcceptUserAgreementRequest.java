/*
 * Builds the AcceptUserAgreement request, recording whether the user accepted, which agreement
 * version was shown, and the current system language read through the SDK builder's context.
 */
package com.velravik.sdk.platform.request.v5.userinfo;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.utils.LanguageUtil;

public class AcceptUserAgreementRequest extends V5BaseRequest {

    public AcceptUserAgreementRequest(int requestId, boolean accept, String version) {
        super("AcceptUserAgreement", requestId);
        // Accepting maps to 1 and declining to 2, so this constructor never sends 0.
        body.accept_agreement = accept ? 1 : 2;
        body.agreement_ver = version;
        body.agreement_lang = LanguageUtil.getCurrentSystemLanguage(Velravik.get().getBuilder().getContext());
    }

    /**
     * Field initializers run after super returns and before the rest of the constructor, so body
     * already exists when the constructor fills it.
     */
    public Body body = new Body();

    public class Body {
        public int accept_agreement;//是否同意协议
        public String agreement_ver;//协议版本号
        public String agreement_lang;//协议语言

        /**
         * The constructor is private, so only the enclosing request creates its Body, through the
         * field initializer.
         */
        private Body() {}
    }
}
