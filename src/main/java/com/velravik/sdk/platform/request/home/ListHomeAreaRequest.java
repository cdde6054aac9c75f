/*
 * Builds a "ListHomeArea" request on the V4 base for one home guid, recording in the constructor
 * whether that guid was present.
 */
package com.velravik.sdk.platform.request.home;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V4BaseRequest;

public class ListHomeAreaRequest extends V4BaseRequest {

    public class Body {
        public String home_guid;
    }

    public Body body = new Body();

    /**
     * Holds the verdict from construction; changing body.home_guid afterwards leaves it as it was.
     */
    public boolean verifyResult = true;

    public ListHomeAreaRequest(int seq, String home_guid) {
        super("ListHomeArea", seq);

        // A null or "" guid marks the request invalid before the value is copied into body.
        if (TextUtils.isEmpty(home_guid)) {
            verifyResult = false;
        }

        body.home_guid = home_guid;
    }

    @Override
    public boolean verifyParameters() {
        return verifyResult;
    }
}
