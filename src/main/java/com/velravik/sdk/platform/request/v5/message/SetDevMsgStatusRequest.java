/*
 * Builds a request that sets one message's status. It extends BaseRequest and turns the MsgStatus
 * enum into an int through getStatus.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.BaseRequest;
import com.velravik.sdk.platform.constant.push.MsgStatus;

public class SetDevMsgStatusRequest extends BaseRequest {
    public Body body = new Body();

    public SetDevMsgStatusRequest(int requestId, String msg_id, MsgStatus status) {
        super("SetDevMsgStatus", requestId);
        body.msg_id = msg_id;
        // A null status throws NullPointerException here, before the body is complete.
        body.status = status.getStatus();
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    public class Body {
        public String msg_id;
        public int status;
    }
}
