/*
 * Wraps one device id in a "UserDeviceDetailInfo" request on the V4 base, with the same emptiness
 * check as the V3 version.
 */
package com.velravik.sdk.platform.request.deviceinfo.v4;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V4BaseRequest;

public class DeviceDetailInfoRequestV4 extends V4BaseRequest {
    public class Body {
        public String device_id;
    }

    public Body body = new Body();

    public DeviceDetailInfoRequestV4(int seq, String device_id) {
        super("UserDeviceDetailInfo", seq);
        this.body.device_id = device_id;
    }

    @Override
    public boolean verifyParameters() {
        // TextUtils.isEmpty treats null and "" alike, so either makes this return false and the
        // request invalid.
        return !TextUtils.isEmpty(body.device_id);
    }
}
