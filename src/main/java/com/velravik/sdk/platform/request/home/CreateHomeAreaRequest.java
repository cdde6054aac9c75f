/*
 * Builds a "CreateHomeArea" request on the V4 base; validity is decided once in the constructor
 * and returned later by verifyParameters.
 */
package com.velravik.sdk.platform.request.home;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V4BaseRequest;

public class CreateHomeAreaRequest extends V4BaseRequest {

    public class Body {
        public String home_guid;
        public String area_name;
    }

    public Body body = new Body();

    /**
     * Set at construction only, so later edits to body do not change the verdict; being public,
     * callers can overwrite it.
     */
    public boolean verifyResult = true;

    public CreateHomeAreaRequest(int seq, String home_guid, String area_name) {
        super("CreateHomeArea", seq);

        // Either field null or "" marks the request invalid, but the values are still stored
        // below.
        if (TextUtils.isEmpty(home_guid) || TextUtils.isEmpty(area_name)) {
            verifyResult = false;
        }

        body.home_guid = home_guid;
        body.area_name = area_name;
    }

    @Override
    public boolean verifyParameters() {
        return verifyResult;
    }
}
