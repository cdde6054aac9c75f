/*
 * Receives broadcast push intents, tags them as pass-through messages with a default platform, and
 * hands them to the shared push forwarder. When no forwarder is set, it saves the most recently
 * logged-in account again, asks PushMessageHandler to select a push platform asynchronously, and
 * delivers the intent only if that selection succeeds.
 */
package com.velravik.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velravik.sdk.platform.cache.User;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.utils.LogUtil;

import app.push.PushManager2;
import app.push.PushPlatform;
import app.push.PushType;
import app.push.callback.CallbackAware;
import app.push.callback.PushReceiver2;
import app.push2.PushMessageHandler;

public class DanaPushReceiver extends BroadcastReceiver implements CallbackAware{

    public PushReceiver2 callback;

    /**
     * PushManager2.forwarder is read once here; if it is still null at construction, every
     * onReceive takes the recovery branch until a successful selection sets the field.
     */
    public DanaPushReceiver() {
        setCallback(PushManager2.forwarder);
    }

    @Override
    public void setCallback(PushReceiver2 callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent != null) {
            // push_type is overwritten with PASS_BY on every intent, while push_platform is filled
            // in only when the sender left it empty, so a platform set upstream survives.
            intent.putExtra("push_type", PushType.PASS_BY);
            if (intent.getSerializableExtra("push_platform") == null)
                intent.putExtra("push_platform", PushPlatform.Velravik);
            LogUtil.d("dog", intent.getSerializableExtra("push_platform") + " onReceive");

            if (this.callback != null) {
                callback.onMessage(context, intent);
            } else {
                    /*
                        这里创建一个pushmanager，绑定用户。
                    */
                User user = UserCache.getCache().getLastestLoginUser();
                // Without a cached login user there is nothing to bind, and the intent is dropped.
                if (user != null) {
                    AccountService.saveAccount(user.getToken(), user.getAccountName(), user.getPassword(), user.getUserId(), true, user.getIs_perfect());
                    PushMessageHandler.selectPushPlatformAsync(context, "", true, new PushMessageHandler.PushResultCallback() {
                        @Override
                        public void onSuccess() {
                            setCallback(PushManager2.forwarder);
                            if (callback != null)
                                callback.onMessage(context, intent);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            }
        }
    }
}
