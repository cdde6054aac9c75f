/*
 * Wraps one device id in a request named "UserDeviceDetailInfo" for the V3 base; verifyParameters
 * rejects a missing id.
 */
package com.velravik.sdk.platform.request.deviceinfo.v3;

import android.text.TextUtils;

import com.velravik.sdk.platform.base.V3BaseRequest;

public class DeviceDetailInfoRequestV3 extends V3BaseRequest {
    public class Body {
        public String device_id;
    }

    public Body body = new Body();

    public DeviceDetailInfoRequestV3(int seq, String device_id) {
        super("UserDeviceDetailInfo", seq);
        this.body.device_id = device_id;
    }

    @Override
    public boolean verifyParameters() {
        // TextUtils.isEmpty is true for null or a zero-length string, so both of those fail, while
        // whitespace-only ids pass.
        return !TextUtils.isEmpty(body.device_id);
    }
}
