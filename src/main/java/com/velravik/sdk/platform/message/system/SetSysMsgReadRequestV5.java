/*
 * Builds the SetSysMsgRead request carrying the single message id to mark as read;
 * verifyParameters accepts any id, including null.
 */
package com.velravik.sdk.platform.message.system;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * 设置系统消息已读
 */

public class SetSysMsgReadRequestV5 extends V5BaseRequest {

    public SetSysMsgReadRequestV5(int reqId, String msgId){
        super("SetSysMsgRead", reqId);
        body.msg_id = msgId;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    public Body body = new Body();

    public class Body{
        public String msg_id;

        /**
         * Private, yet still reachable from the enclosing class, which creates the single Body in
         * its field initializer.
         */
        private Body() {}
    }

}
