/*
 * Builds a request for one device's message list of a given type between a start and an end
 * timestamp, capped by the number argument, which is stored as total_num.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;

public class GetDevMsgListRequest extends V5BaseRequest {
    public Body body = new Body();

    public GetDevMsgListRequest(int requestId, String device_id, PushMsgType msgType, long start_timestamp, long end_timestamp, int number) {
        super("GetDevMsgList", requestId);
        body.device_id = device_id;
        body.msg_type = msgType.getNum();
        body.start_time = start_timestamp;
        body.end_time = end_timestamp;
        body.total_num = number;
    }

    public class Body {
        public String device_id;
        public int msg_type;
        public long start_time;
        public long end_time;
        public int total_num;
        /**
         * The constructor never sets this field, so it stays null unless a caller assigns it after
         * construction.
         */
        public MsgTag msg_tag;

        /**
         * The constructor is private, so only code inside the enclosing request class can create a
         * Body.
         */
        private Body() {
        }
    }

    /**
     * MsgTag is a non-static inner class, so a MsgTag can only be created through an existing
     * request instance.
     */
    public class MsgTag {
        public String face_id;
    }
}
