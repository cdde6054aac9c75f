/*
 * Wraps each Xiaomi MiPush receiver callback into an Intent carrying the platform, a push type,
 * the raw message under key msg and the callback's name under key method, then routes it through
 * deliver. Notification arrival and click are tagged SYS_NOTIFYCATION; command results,
 * registration results and pass-through messages are tagged PASS_BY. deliver sends to the
 * forwarder captured at construction, or, when none is set, saves the last logged-in account again
 * and retries after an asynchronous push platform selection.
 */
package com.velravik.push.receiver;

import android.content.Context;
import android.content.Intent;

import com.velravik.sdk.platform.cache.User;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.utils.LogUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import app.push.PushManager2;
import app.push.PushPlatform;
import app.push.PushType;
import app.push.callback.CallbackAware;
import app.push.callback.PushReceiver2;
import app.push2.PushMessageHandler;

import okhttp3.OkHttpClient;

public class XmPushReceiver extends PushMessageReceiver implements CallbackAware {

    public String mRegId;
    public String mTopic;
    public String mAlias;
    public final OkHttpClient httpClient = new OkHttpClient();

    /**
     * Set by the constructor and by the recovery path in deliver; null means no forwarder is
     * available yet.
     */
    public PushReceiver2 callback;

    public XmPushReceiver() {
        setCallback(PushManager2.forwarder);
    }

    /**
     * {@link #onCommandResult(Context, MiPushCommandMessage)}
     * {@link #onNotificationMessageArrived(Context, MiPushMessage)}
     * {@link #onNotificationMessageClicked(Context, MiPushMessage)}
     * {@link #onReceivePassThroughMessage(Context, MiPushMessage)}
     * {@link #onReceiveRegisterResult(Context, MiPushCommandMessage)}
     * 五个接口的实现都应该调用一下此方法
     */
    public void deliver(final Context context, final Intent intent) {
        // The forwarder is checked on every call, so once the constructor or a successful recovery
        // sets it, later messages skip the account restore.
        if (callback != null)
            callback.onMessage(context, intent);
        else {
            /**
             * 首先检测是否存在保存过的账号，如果存在，执行此逻辑
             */
            User user = UserCache.getCache().getLastestLoginUser();
            if (user != null) {
                // The cached user's token, name, password and id are saved through AccountService
                // before the platform selection starts.
                AccountService.saveAccount(user.getToken(), user.getAccountName(), user.getPassword(), user.getUserId(), true, user.getIs_perfect());
                PushMessageHandler.selectPushPlatformAsync(context, "", true, new PushMessageHandler.PushResultCallback() {
                    @Override
                    public void onSuccess() {
                        // Reading PushManager2.forwarder again picks up the forwarder the
                        // selection is expected to set; if it is still null the intent is dropped
                        // without notice.
                        setCallback(PushManager2.forwarder);
                        if (callback != null)
                            callback.onMessage(context, intent);
                    }

                    // A failed selection leaves callback null and discards this intent, so the
                    // next message repeats the whole recovery.
                    @Override
                    public void onFailure() {

                    }
                });
            }
        }
    }

    @Override
    public void onCommandResult(final Context context, final MiPushCommandMessage message) {
        LogUtil.d("dog", "onCommandResult" + message.toString());

        final Intent intent = new Intent();
        intent.putExtra("push_platform", PushPlatform.XiaoMi);
        intent.putExtra("push_type", PushType.PASS_BY);
        // The MiPush message object itself is stored as an extra, so the consumer reads its fields
        // from msg rather than from separate keys.
        intent.putExtra("msg", message);
        intent.putExtra("method", "onCommandResult");
        deliver(context, intent);
    }

    @Override
    public void onNotificationMessageArrived(final Context context, final MiPushMessage message) {
        String log = "XIAOMI   onNotificationMessageArrived is called. " + message.toString();
        LogUtil.d("dog", "onNotificationMessageArrived");

        final Intent intent = new Intent();
        intent.putExtra("push_platform", PushPlatform.XiaoMi);
        // Arrival and click both use SYS_NOTIFYCATION; only the method extra tells them apart.
        intent.putExtra("push_type", PushType.SYS_NOTIFYCATION);
        intent.putExtra("msg", message);
        intent.putExtra("method", "onNotificationMessageArrived");

        deliver(context, intent);
    }

    @Override
    public void onNotificationMessageClicked(final Context context, final MiPushMessage message) {
        String log = "XIAOMI   onNotificationMessageClicked is called. " + message.toString();

        final Intent intent = new Intent();
        intent.putExtra("push_platform", PushPlatform.XiaoMi);
        intent.putExtra("push_type", PushType.SYS_NOTIFYCATION);
        intent.putExtra("msg", message);
        intent.putExtra("method", "onNotificationMessageClicked");
        deliver(context, intent);
    }

    @Override
    public void onReceivePassThroughMessage(final Context context, final MiPushMessage message) {
        String log = "XIAOMI   onReceivePassThroughMessage is called. " + message.toString();
        LogUtil.d("dog", "onReceivePassThroughMessage");

        final Intent intent = new Intent();
        intent.putExtra("push_platform", PushPlatform.XiaoMi);
        intent.putExtra("push_type", PushType.PASS_BY);
        intent.putExtra("msg", message);
        intent.putExtra("method", "onReceivePassThroughMessage");

        deliver(context, intent);
    }

    @Override
    public void onReceiveRegisterResult(final Context context, final MiPushCommandMessage message) {
        LogUtil.d("dog", "onReceiveRegisterResult" + message.toString());

        final Intent intent = new Intent();
        intent.putExtra("push_platform", PushPlatform.XiaoMi);
        intent.putExtra("push_type", PushType.PASS_BY);
        // Registration results reuse the command message type and PASS_BY, distinguished from
        // onCommandResult only by the method extra.
        intent.putExtra("msg", message);
        intent.putExtra("method", "onReceiveRegisterResult");

        deliver(context, intent);
    }

    @Override
    public void setCallback(PushReceiver2 callback) {
        this.callback = callback;
    }

}
