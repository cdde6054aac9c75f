/*
 * Builds a "RemoveHomeArea" request on the V4 base for a home guid and an area guid, fixing
 * validity in the constructor.
 */
package com.velravik.sdk.platform.request.home;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V4BaseRequest;

public class RemoveHomeAreaRequest extends V4BaseRequest {

    public class Body {
        public String home_guid;
        public String area_guid;
    }

    public Body body = new Body();

    /**
     * Computed once; reassigning body fields later does not update it, and verifyParameters just
     * returns it.
     */
    public boolean verifyResult = true;

    public RemoveHomeAreaRequest(int seq, String home_guid, String area_guid) {
        super("RemoveHomeArea", seq);

        // Missing either guid, for example an empty area guid with a valid home guid, makes the
        // request invalid.
        if (TextUtils.isEmpty(home_guid) || TextUtils.isEmpty(area_guid)) {
            verifyResult = false;
        }

        body.home_guid = home_guid;
        body.area_guid = area_guid;
    }

    @Override
    public boolean verifyParameters() {
        return verifyResult;
    }
}
