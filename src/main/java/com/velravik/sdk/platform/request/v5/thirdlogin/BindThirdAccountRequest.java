/*
 * Builds a "BindThirdAccount" request that mixes caller values with values read during
 * construction: the enterprise code and client id from the builder returned by Velravik.get(), and
 * the Android app type number.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.base.AppType;
import com.velravik.sdk.platform.entity.v5.AccountType;

public class BindThirdAccountRequest extends V5BaseRequest {
    public Body body = new Body();

    public BindThirdAccountRequest(int seq, AccountType type, String third_token_or_code, int third_expires_in) {
        super("BindThirdAccount", seq);
        // type must not be null, because getType() is called on it here.
        body.account_type = type.getType();
        body.core_code = Velravik.get().getBuilder().getEnterpriseCode();
        body.client_id = Velravik.get().getBuilder().getClientId();
        body.app_type = AppType.ANDROID.getNum();

        body.third_expires_in = third_expires_in;
        body.third_token_or_code = third_token_or_code;
        // No refresh token is taken as a parameter, so this field is always set to an empty
        // string.
        body.third_refresh_token = "";
    }

    public class Body {
        public int account_type;
        public String third_token_or_code;
        public String third_refresh_token;
        public int third_expires_in;
        public String core_code;
        public String client_id;
        public int app_type;
    }

}
