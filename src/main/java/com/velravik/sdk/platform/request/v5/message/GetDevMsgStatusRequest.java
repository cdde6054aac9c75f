/*
 * Builds a request for the status of one message by id. Unlike most requests here, it extends
 * BaseRequest rather than V5BaseRequest, and it accepts any parameters.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.BaseRequest;

public class GetDevMsgStatusRequest extends BaseRequest {
    public Body body = new Body();

    public GetDevMsgStatusRequest(int requestId, String msg_id) {
        super("GetDevMsgStatus", requestId);
        body.msg_id = msg_id;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    public class Body {
        public String msg_id;
    }
}
