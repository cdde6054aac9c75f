/*
 * Builds a system-message deletion request with an id list and a clear-all flag, and it skips
 * parameter checks.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

public class DeleteSystemMsgRequestV5 extends V5BaseRequest {

    public Body body = new Body();

    public DeleteSystemMsgRequestV5(int requestId, boolean clearAll, List<String> msg_ids) {
        super("DeleteSystemMsg", requestId);
        body.msg_ids = msg_ids;
        // The flag is stored as an int: true becomes 1 and false becomes 0.
        body.clear_all = clearAll ? 1 : 0;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    public class Body {
        public List<String> msg_ids;
        public int clear_all;

    }
}
