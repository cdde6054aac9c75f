/*
 * Builds a "HandleUserDeviceShare" request. It turns a HandleShareType enum into the numeric
 * action sent alongside the device id and message id.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.v3.message.HandleShareType;

public class HandleUserDeviceShareRequest extends V5BaseRequest {

    public Body body = new Body();

    public HandleUserDeviceShareRequest(int sequence,
            String device_id, HandleShareType type, String msg_id) {
        super("HandleUserDeviceShare", sequence);
        body.device_id = device_id;
        // The action is the enum's getNum() value, and a null type throws NullPointerException
        // here.
        body.action = type.getNum();
        body.msg_id = msg_id;
    }

    public class Body {
        public String device_id;
        public int action;
        public String msg_id;
    }
}
