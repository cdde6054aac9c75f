/*
 * Stands in for the Huawei HMS push SDK, which is not served.
 * getToken on a connected client answers SUCCESS and sends the app's own PushReceivers the
 * local token (PushReceiver.tokenIntent); on a client that is not connected it answers
 * NOT_CONNECTED and sends nothing.
 */
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;

import stub.push.PushStandIns;

public final class HuaweiPush {

    public static final Api<Void> PUSH_API = new Api<>("HuaweiPush.API");

    public static final PushApi HuaweiPushApi = new PushApi();

    private HuaweiPush() {
    }

    public static class PushApi {
        public PendingResult<TokenResult> getToken(final HuaweiApiClient client) {
            return new PendingResult<TokenResult>() {
                @Override
                public void setResultCallback(ResultCallback<TokenResult> callback) {
                    if (!client.isConnected()) {
                        callback.onResult(new TokenResult(TokenResult.NOT_CONNECTED));
                        return;
                    }
                    callback.onResult(new TokenResult(TokenResult.SUCCESS));
                    PushStandIns.sendToApp(client.getContext(), PushReceiver.tokenIntent(client.getContext()));
                }
            };
        }
    }
}
