package com.velravik.sdk.platform.request.v5.airlink;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.utils.PhoneUtil;

/**
 * Sent with command name "GetDevices".
 */
public class GetWifiDevicesRequest extends V5BaseRequest {

    public Body body = new Body();

    public GetWifiDevicesRequest(int sequence, String userName, String checkCode) {
        super("GetDevices", sequence);
        body.check_code = checkCode;
        body.user_name = userName;
        // The id comes from the phone, not the caller, so Velravik must already hold a context.
        body.id = PhoneUtil.getUniqueID(Velravik.get().getBuilder().getContext());
    }

    public class Body {
        public String user_name;
        public String check_code;
        public String id;
    }
}
