/*
 * Holds the name and QR code URL returned with a GetPushWechatQrCodeResponse, copied into public
 * fields as soon as the object is built.
 */
package com.velravik.sdk.platform.result.v5.push;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.push.GetPushWechatQrCodeResponse;

public class GetPushWechatQrCodeResult extends PlatformApiResult<GetPushWechatQrCodeResponse> {

    public String wechatName;

    public String qrCodeUrl;

    public GetPushWechatQrCodeResult(GetPushWechatQrCodeResponse response) {
        super(response);
        createBy(response);
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getWechatName() {
        return wechatName;
    }

    @Override
    public void createBy(GetPushWechatQrCodeResponse response) {
        // A null response or body leaves both fields null instead of throwing.
        if (response != null && response.body!=null) {
            this.wechatName = response.body.wechat_name;
            this.qrCodeUrl = response.body.qr_code_url;
        }
    }
}
