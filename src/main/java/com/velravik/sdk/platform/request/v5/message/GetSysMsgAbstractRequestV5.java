package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * 获取系统消息摘要：最新一条系统消息和未读数，没有 body
 */
public class GetSysMsgAbstractRequestV5 extends V5BaseRequest {

    public GetSysMsgAbstractRequestV5(int requestId) {
        super("GetSysMsgAbstract", requestId);
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }
}
