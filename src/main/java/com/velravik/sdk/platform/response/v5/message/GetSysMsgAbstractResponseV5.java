package com.velravik.sdk.platform.response.v5.message;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.message.GetSysMsgAbstractRequestV5;

public class GetSysMsgAbstractResponseV5 extends BaseResponse {
    public Body body;

    @Override
    public Class<GetSysMsgAbstractRequestV5> getRelateRequestClass() {
        return GetSysMsgAbstractRequestV5.class;
    }

    public class Body {
        public int unread_count;
        /**
         * 最新一条系统消息，没有消息时为 null
         */
        public GetSysMsgListResponseV5.Body last_msg;
    }
}
