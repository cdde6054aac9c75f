/*
 * Builds a device-message deletion request that keeps the given message id list in its Body as the
 * same reference.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

public class DelDevMsgRequest extends V5BaseRequest {

    public Body body = new Body();

    public DelDevMsgRequest(int requestId, List<String> msg_ids) {
        super("DelDeviceMsg", requestId);
        body.msg_ids = msg_ids;
    }

    public class Body {
        public List<String> msg_ids;
    }
}
