package com.velravik.sdk.platform.response.v5.push;

import com.velravik.sdk.platform.base.BaseResponse;

public class GetPushWechatQrCodeResponse extends BaseResponse {
    public Body body;

    public class Body {
        public String wechat_name;
        public String qr_code_url;
    }
}
