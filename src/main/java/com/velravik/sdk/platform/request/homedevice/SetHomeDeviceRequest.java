/*
 * Packs a home id, device id and area id into the "SetHomeDevice" request body; verifyParameters
 * returns the result of the constructor's id check.
 */
package com.velravik.sdk.platform.request.homedevice;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V4BaseRequest;

public class SetHomeDeviceRequest extends V4BaseRequest {
    public Body body = new Body();

    /**
     * Starts true and turns false if any id is null or empty; being public, other code can also
     * overwrite it.
     */
    public boolean verifyResult = true;

    public SetHomeDeviceRequest(int sequenceId, String home_guid, String device_id, String area_guid) {
        super("SetHomeDevice", sequenceId);
        if (TextUtils.isEmpty(home_guid)
                || TextUtils.isEmpty(area_guid)
                || TextUtils.isEmpty(device_id)) {
            verifyResult = false;
        }

        body.home_guid = home_guid;
        body.device_id = device_id;
        body.area_guid = area_guid;
    }

    @Override
    public boolean verifyParameters() {
        return verifyResult;
    }

    public class Body {
        public String home_guid;
        public String device_id;
        public String area_guid;
    }
}
