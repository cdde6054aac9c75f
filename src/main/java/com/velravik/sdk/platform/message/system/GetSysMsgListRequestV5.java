/*
 * Builds the GetSysMsgList request, storing the end time and the number of messages to fetch in
 * its body; verifyParameters accepts any values, including a negative count.
 */
package com.velravik.sdk.platform.message.system;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * 请求获取服务器的系统消息
 */

public class GetSysMsgListRequestV5 extends V5BaseRequest {

    public GetSysMsgListRequestV5(int reqId, long endTime, int totalNum){
        super("GetSysMsgList", reqId);
        body.end_time = endTime;
        body.total_num = totalNum;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    public Body body = new Body();

    public class Body{
        public long end_time;
        public int total_num;
    }

}
