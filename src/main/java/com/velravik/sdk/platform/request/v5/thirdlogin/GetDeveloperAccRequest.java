/*
 * Builds a "GetDeveloperAccount" request for one account type. It fills the enterprise code and
 * client id from the builder returned by Velravik.get(), and the app type from AppType.ANDROID.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.base.AppType;
import com.velravik.sdk.platform.entity.v5.AccountType;

public class GetDeveloperAccRequest extends V5BaseRequest {
    public Body body = new Body();
    public GetDeveloperAccRequest(int seq, AccountType type) {
        super("GetDeveloperAccount", seq);
        // A null type fails here with a NullPointerException, because getType() is called on it.
        body.account_type = type.getType();
        body.core_code = Velravik.get().getBuilder().getEnterpriseCode();
        body.client_id = Velravik.get().getBuilder().getClientId();
        body.app_type = AppType.ANDROID.getNum();
    }

    public class Body {
        public int account_type;
        public String core_code;
        public String client_id;
        public int app_type;
    }
}
