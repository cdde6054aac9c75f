/*
 * Builds an "ApplyHomeMember" request on the V4 base holding one home id; verifyParameters
 * requires it.
 */
package com.velravik.sdk.platform.request.familyrelationship;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V4BaseRequest;

public class JoinFamilyRequest extends V4BaseRequest {

    public class Body {
        public String home_id;
    }

    public Body body = new Body();

    public JoinFamilyRequest(int seq, String home_id) {
        super("ApplyHomeMember", seq);
        this.body.home_id = home_id;
    }

    @Override
    public boolean verifyParameters() {
        // Fails if body was replaced with null, or if home_id is null or "".
        return (body != null && !TextUtils.isEmpty(body.home_id));
    }
}
