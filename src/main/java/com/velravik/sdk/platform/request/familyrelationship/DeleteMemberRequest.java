/*
 * Builds a "DelHomeMember" request on the V4 base naming a home and a user by guid;
 * verifyParameters needs both present.
 */
package com.velravik.sdk.platform.request.familyrelationship;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V4BaseRequest;

public class DeleteMemberRequest extends V4BaseRequest {
    public class Body {
        public String home_guid;
        public String user_guid;
    }

    public Body body = new Body();

    public DeleteMemberRequest(int seq, String home_guid, String user_guid) {
        super("DelHomeMember", seq);
        this.body.home_guid = home_guid;
        this.body.user_guid = user_guid;
    }

    @Override
    public boolean verifyParameters() {
        // body is public and could be reassigned to null, so it is checked first; then both guids
        // must be non-null and non-empty.
        return (body != null
                && !TextUtils.isEmpty(body.home_guid)
                && !TextUtils.isEmpty(body.user_guid));
    }
}
