/*
 * Builds a system-message list request bounded by an end time and a total count, both copied into
 * the Body. verifyParameters returns true for every input.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class GetSysMsgListRequestV5 extends V5BaseRequest {

    public Body body = new Body();

    public GetSysMsgListRequestV5(int requestId, long end_time, int total_num) {
        super("GetSysMsgList", requestId);
        body.end_time = end_time;
        body.total_num = total_num;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    public class Body {
        public long end_time;
        public int total_num;
    }
}
