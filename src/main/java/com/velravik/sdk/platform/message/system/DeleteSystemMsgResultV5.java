/*
 * Wraps a DeleteSystemMsg response; the constructor calls createBy, which copies the body's total
 * into count, and count() returns it.
 */
package com.velravik.sdk.platform.message.system;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.message.DeleteSystemMsgResponseV5;

/**
 * 删除系统消息的返回结果
 */

public class DeleteSystemMsgResultV5 extends PlatformApiResult<DeleteSystemMsgResponseV5> {

    public DeleteSystemMsgResultV5(DeleteSystemMsgResponseV5 response) {
        super(response);
        createBy(response);
    }

    public int count(){
        return count;
    }

    @Override
    public void createBy(DeleteSystemMsgResponseV5 response) {
        DeleteSystemMsgResponseV5.Body body = response.body;
        // With no body, count is never assigned and keeps its default of 0, so count() reports 0.
        if(body != null){
            count = body.total;
        }
    }

    public int count;
}
