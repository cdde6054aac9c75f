/*
 * Builds the DeleteSystemMsg request: the constructor stores the message ids and the clearAll flag
 * in the public body.
 */
package com.velravik.sdk.platform.message.system;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

/**
 * 删除系统消息
 */

public class DeleteSystemMsgRequestV5 extends V5BaseRequest {

    public DeleteSystemMsgRequestV5(int reqId, boolean clearAll, List<String> msgIds){
        super("DeleteSystemMsg", reqId);
        body.msg_ids = msgIds;
        // clear_all is an int field, so true becomes 1 and false becomes 0.
        body.clear_all = clearAll ? 1 : 0;
    }


    @Override
    public boolean verifyParameters() {
        // Accepts any input, including a null id list.
        return true;
    }

    public Body body = new Body();

    public class Body{
        public List<String> msg_ids;
        public int clear_all;
    }

}
