/*
 * Builds a request that marks one system message as read by its id. verifyParameters returns true.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class SetSysMsgReadRequestV5 extends V5BaseRequest {

    public Body body = new Body();

    public SetSysMsgReadRequestV5(int requestId, String msg_id) {
        super("SetSysMsgRead", requestId);
        body.msg_id = msg_id;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    public class Body {
        public String msg_id;

        /**
         * The constructor is private, so only the enclosing request creates the Body, through its
         * field initializer.
         */
        private Body() {
        }
    }
}
