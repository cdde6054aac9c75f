package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.base.V5BaseRequest;

public class SetMsgPushStatusRequest extends V5BaseRequest {

    public Body body = new Body();

    public int app_core;

    public SetMsgPushStatusRequest(int requestId, int msgPushStatus) {

        super("SetMsgPushStatus", requestId);
        body.status = msgPushStatus;

        // app_core comes from the Velravik builder after the body is set, so Velravik must already be
        // initialised.
        this.app_core = Velravik.get().getBuilder().getApiType().getNum();
    }

    public class Body {
        public int status;
    }
}
