/*
 * Builds a "SetUserSetting" request holding one switch, with no sequence number.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class SetDeviceLockRequest extends V5BaseRequest {
    public Body body = new Body();

    public SetDeviceLockRequest(boolean isOpen) {
        super("SetUserSetting");
        // Maps true to 1 and false to 2, so 0 is never stored.
        body.is_open_safe = isOpen ? 1 : 2;
    }

    public class Body {
        public int is_open_safe;
    }
}
