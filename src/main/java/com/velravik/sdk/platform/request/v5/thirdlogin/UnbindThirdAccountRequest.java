/*
 * Builds an "UnbindThirdAccount" request holding only the number from type.getType(), so type must
 * not be null.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.entity.v5.AccountType;

public class UnbindThirdAccountRequest extends V5BaseRequest {
    public Body body = new Body();

    public UnbindThirdAccountRequest(int seq, AccountType type) {
        super("UnbindThirdAccount", seq);
        body.account_type = type.getType();
    }
    public class Body {
        public int account_type;
    }
}
