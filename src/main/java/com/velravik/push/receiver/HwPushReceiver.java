/*
 * Adapts the Huawei HMS push receiver callbacks into Intents tagged with platform, push type and
 * the originating method name, and passes them to the shared forwarder. Each callback fills the
 * intent with its own payload keys, so consumers have to branch on the method extra. When no
 * forwarder is set, onEvent recovers with an asynchronous platform selection, while onPushState
 * and onToken select synchronously and retry delivery once from a Timer. onPushMsg has no recovery
 * and delivers only when a forwarder exists.
 */
package com.velravik.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velravik.sdk.platform.cache.User;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.huawei.hms.support.api.push.PushReceiver;

import app.push.PushManager2;
import app.push.PushPlatform;
import app.push.PushType;
import app.push.callback.CallbackAware;
import app.push.callback.PushReceiver2;
import app.push2.PushMessageHandler;

import java.util.Timer;
import java.util.TimerTask;

public class HwPushReceiver extends PushReceiver implements CallbackAware {

    /**
     * Public and replaceable through setCallback; every delivery path reads it at the moment of
     * delivery.
     */
    public PushReceiver2 callback;

    public HwPushReceiver() {
        setCallback(PushManager2.forwarder);
    }

    @Override
    public void setCallback(PushReceiver2 callback) {
        this.callback = callback;
    }

    @Override
    public void onEvent(final Context context, Event event, Bundle extras) {
        Intent intent = new Intent();
        String msg = extras.getString("pushMsg");
        int notifyId = extras.getInt("pushNotifyId", 0);
        String log = "msg==" + msg;
        intent.putExtra("push_platform", PushPlatform.Huawei);
        intent.putExtra("push_type", PushType.SYS_NOTIFYCATION);
        // Under key bundle this event carries the message string; onToken reuses the same key for
        // a Bundle, so its type depends on the method extra.
        intent.putExtra("bundle", msg);
        intent.putExtra("event", event);
        intent.putExtra("method", "onEvent");
        if (callback != null) {
            callback.onMessage(context, intent);
        } else {
            User user = UserCache.getCache().getLastestLoginUser();
            if (user != null) {
                AccountService.saveAccount(user.getToken(), user.getAccountName(), user.getPassword(), user.getUserId(), true, user.getIs_perfect());
                // On success the forwarder is read again, since platform selection is expected to
                // have installed it; on failure the event intent is dropped.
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

        // The base class handler runs after delivery is attempted in either branch; in the
        // recovery branch the intent may reach the forwarder only after this returns.
        super.onEvent(context, event, extras);
    }


    @Override public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // Both strings decode the payload bytes with the platform default charset.
        String msgStr = "msg = " + new String(msg);
        Intent intent = new Intent();
        intent.putExtra("push_platform", PushPlatform.Huawei);
        intent.putExtra("push_type", PushType.PASS_BY);
        intent.putExtra("bundle", new String(msg));
        intent.putExtra("method", "onReceivePassThroughMessage");
        if (callback != null)
            callback.onMessage(context, intent);
        // Delivery is attempted only once here; with no forwarder the pass-through payload is
        // lost, and false is returned either way.
        return false;
    }

    @Override public void onPushState(final Context context, boolean pushState) {
        Intent intent = new Intent();
        intent.putExtra("push_platform", PushPlatform.Huawei);
        intent.putExtra("push_type", PushType.PASS_BY);
        intent.putExtra("pushState", pushState);
        intent.putExtra("method", "onPushState");
        if (callback != null)
            callback.onMessage(context, intent);
        else {
            User user = UserCache.getCache().getLastestLoginUser();
            if (user != null) {
                AccountService.saveAccount(user.getToken(), user.getAccountName(), user.getPassword(), user.getUserId(), true, user.getIs_perfect());
                // Unlike the asynchronous path in onEvent, selection here is synchronous and
                // passes the stored push-enabled flag instead of forcing true.
                PushMessageHandler.selectPushPlatform(context, "", PushMessageHandler.isPushEnabled());
                // After re-selecting push, delivery is retried once, 6000 ms (6 s) later, with the
                // forwarder the selection has installed by then.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling inside the task ends the Timer's background thread after this
                        // single run, so each retry leaves no thread behind.
                        timer.cancel();
                        setCallback(PushManager2.forwarder);
                        if (callback != null)
                            callback.onMessage(context, intent);
                    }
                }, 6000);
            }
        }
    }

    @Override public void onToken(final Context context, String token, Bundle extras) {
        String content = "onToken: token = " + token;
        Intent intent = new Intent();
        intent.putExtra("push_platform", PushPlatform.Huawei);
        intent.putExtra("push_type", PushType.PASS_BY);
        // Here bundle holds the HMS extras Bundle, and the token travels separately under key
        // token.
        intent.putExtra("bundle", extras);
        intent.putExtra("token", token);
        intent.putExtra("method", "onToken");
        if (callback != null)
            callback.onMessage(context, intent);
        else {
            /**
             * 首先检测是否存在保存过的账号，如果存在，执行此逻辑
             */
            User user = UserCache.getCache().getLastestLoginUser();
            if (user != null) {
                AccountService.saveAccount(user.getToken(), user.getAccountName(), user.getPassword(), user.getUserId(), true, user.getIs_perfect());
                PushMessageHandler.selectPushPlatform(context, "", PushMessageHandler.isPushEnabled());
                // Same single 6 s retry as onPushState. If there is still no forwarder when the
                // timer fires, the token intent is dropped.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        setCallback(PushManager2.forwarder);
                        if (callback != null)
                            callback.onMessage(context, intent);
                    }
                }, 6000);
            }
        }
    }
}
