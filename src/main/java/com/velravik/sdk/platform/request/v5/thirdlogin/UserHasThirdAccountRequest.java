/*
 * Builds a "UserHasThirdAccount" request holding the caller's list of account type numbers.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

public class UserHasThirdAccountRequest extends V5BaseRequest {
    public Body body = new Body();

    public UserHasThirdAccountRequest(int seq, List<Integer> account_types) {
        super("UserHasThirdAccount", seq);
        // The list reference itself is stored, so later changes to the caller's list also show up
        // in the body.
        body.account_types = account_types;
    }
    public class Body {
        public List<Integer> account_types;
    }
}
