package com.velravik.sdk.platform.response.v5.message;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.message.DeleteSystemMsgRequestV5;

public class DeleteSystemMsgResponseV5 extends BaseResponse {
    public Body body;

    @Override
    public Class<DeleteSystemMsgRequestV5> getRelateRequestClass() {
        return DeleteSystemMsgRequestV5.class;
    }

    public class Body {
        public int total;
    }
}
