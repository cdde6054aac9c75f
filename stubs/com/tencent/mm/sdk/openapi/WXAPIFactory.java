/*
 * Stands in for the WeChat open SDK (com.tencent.mm.sdk.openapi.WXAPIFactory), which hands a
 * payment request to the WeChat app and delivers the app's answer. This stand-in takes no payment:
 * it answers every request unpaid, as a failed payment (errCode -1), through the broadcast the
 * app's WeChat result screen sends ("WXPayonRespAction", extra "WXPayonRespErrCode").
 * Whether WeChat is installed is asked of the package manager.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String ACTION_PAY_RESPONSE = "WXPayonRespAction";
    public static final String EXTRA_ERR_CODE = "WXPayonRespErrCode";
    /** errCode of a payment that did not go through */
    public static final int ERR_COMM = -1;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context.getApplicationContext(), appId);
    }

    static final class StandInApi implements IWXAPI {
        private final Context context;
        private String registeredAppId;

        StandInApi(Context context, String appId) {
            this.context = context;
            this.registeredAppId = appId;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return isWXAppInstalled();
        }

        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return appId != null && appId.length() > 0;
        }

        @Override
        public void unregisterApp() {
            registeredAppId = null;
        }

        /**
         * Returns whether the request was taken; the (always unpaid) answer follows as broadcast.
         */
        @Override
        public boolean sendReq(PayReq req) {
            if (req == null || registeredAppId == null || !req.checkArgs()) {
                return false;
            }
            Intent answer = new Intent(ACTION_PAY_RESPONSE);
            answer.putExtra(EXTRA_ERR_CODE, ERR_COMM);
            context.sendBroadcast(answer);
            return true;
        }
    }
}
