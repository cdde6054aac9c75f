/*
 * Builds a message-abstract request for a list of devices and one message type.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;

import java.util.List;

public class GetDevMsgAbstractRequest extends V5BaseRequest {

    public Body body = new Body();

    public GetDevMsgAbstractRequest(int requestId, List<String> device_ids, PushMsgType type) {
        super("GetDevMsgAbstract", requestId);
        body.device_ids = device_ids;
        // The type is stored as its number, not as the enum. A null type throws
        // NullPointerException here.
        body.msg_type = type.getNum();
    }

    public class Body {
        public List<String> device_ids;
        public int msg_type;
    }
}
