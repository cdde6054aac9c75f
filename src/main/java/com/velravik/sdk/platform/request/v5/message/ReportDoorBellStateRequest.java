/*
 * Builds a request that reports a doorbell state for a device, a push id and a user.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.v3.message.DoorbellAction;

public class ReportDoorBellStateRequest extends V5BaseRequest {

    public Body body = new Body();

    public ReportDoorBellStateRequest(int requestId, String deviceId, String pushId, String userId, DoorbellAction action) {
        super("ReportDoorBellState", requestId);

        body.device_id = deviceId;
        body.push_id = pushId;
        body.user_id = userId;
        // The action is stored as its number. A null action throws NullPointerException, while
        // null strings are stored as they are.
        body.state = action.getNum();
    }

    public class Body {
        public String device_id;
        public String push_id;
        public String user_id;
        public int state;
    }
}
