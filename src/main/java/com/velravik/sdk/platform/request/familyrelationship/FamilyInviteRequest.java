/*
 * Builds an "InviteHomeMember" request on the V4 base for a home id and a user guid; both must be
 * non-empty to pass.
 */
package com.velravik.sdk.platform.request.familyrelationship;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V4BaseRequest;

public class FamilyInviteRequest extends V4BaseRequest {
    public class Body {
        public String home_id;
        public String user_guid;
    }

    public Body body = new Body();

    public FamilyInviteRequest(int seq, String home_id, String user_guid) {
        super("InviteHomeMember", seq);
        this.body.home_id = home_id;
        this.body.user_guid = user_guid;
    }

    @Override
    public boolean verifyParameters() {
        // The null check on body runs first, since body is a public field that callers can
        // overwrite.
        return (body != null
                && !TextUtils.isEmpty(body.home_id)
                && !TextUtils.isEmpty(body.user_guid));
    }
}
