/*
 * Stands in for the WeChat open SDK's API handle (com.tencent.mm.sdk.openapi.IWXAPI).
 * See WXAPIFactory for what the stand-in does.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean registerApp(String appId);

    void unregisterApp();

    boolean sendReq(PayReq req);
}
