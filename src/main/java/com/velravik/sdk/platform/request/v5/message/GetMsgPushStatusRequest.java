package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.base.V5BaseRequest;

public class GetMsgPushStatusRequest extends V5BaseRequest {

    public Body body = new Body();

    /**
     * This is read from the Velravik builder at construction, so Velravik.get() and its builder must
     * be ready first.
     */
    public int app_core = Velravik.get().getBuilder().getApiType().getNum();

    public GetMsgPushStatusRequest(int requestId) {
        super("GetMsgPushStatus", requestId);
    }

    public class Body {
    }
}
