package com.velravik.sdk.cloud.v5;

import com.velravik.sdk.platform.base.BaseRequest;
import com.velravik.sdk.platform.base.BaseResponse;

/**
 * Braintree 支付用的客户端 token 和平台给这个用户开的 Braintree customer id
 */
public class ClientTokenResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<? extends BaseRequest> getRelateRequestClass() {
        return ClientTokenHelper.GetClientTokenRequest.class;
    }

    /**
     * 没有 body 时为 null
     */
    public String clientToken() {
        return body == null ? null : body.client_token;
    }

    public String customerId() {
        return body == null ? null : body.customer_id;
    }

    public class Body {
        public String client_token;
        public String customer_id;
    }
}
