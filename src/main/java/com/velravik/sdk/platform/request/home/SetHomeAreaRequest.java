/*
 * Builds a "SetHomeArea" request on the V4 base that names a home, an area and a new area name,
 * judging validity in the constructor.
 */
package com.velravik.sdk.platform.request.home;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V4BaseRequest;

public class SetHomeAreaRequest extends V4BaseRequest {

    public class Body {
        public String home_guid;
        public String area_guid;
        public String area_name;
    }

    public Body body = new Body();

    /**
     * Fixed at construction and public, so it reflects the constructor arguments rather than the
     * current body.
     */
    public boolean verifyResult = true;

    public SetHomeAreaRequest(int seq, String home_guid, String area_guid, String area_name) {
        super("SetHomeArea", seq);

        // All three strings must be non-null and non-empty; a single empty area_name is enough to
        // mark the request invalid.
        if (TextUtils.isEmpty(home_guid) || TextUtils.isEmpty(area_guid) || TextUtils.isEmpty(area_name)) {
            verifyResult = false;
        }

        body.home_guid = home_guid;
        body.area_guid = area_guid;
        body.area_name = area_name;
    }

    @Override
    public boolean verifyParameters() {
        return verifyResult;
    }
}
