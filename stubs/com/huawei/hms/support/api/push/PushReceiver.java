/*
 * Stands in for the Huawei HMS push SDK, which is not served.
 * The base receiver of HMS push: its onReceive turns an intent into the callback that the app
 * overrides, as HMS Core does on a phone. The intents (a test may send them, or call onReceive):
 * - ACTION_TOKEN, extra EXTRA_TOKEN (String): onToken(context, token, extras)
 * - ACTION_MESSAGE, extra EXTRA_MESSAGE (byte[]): onPushMsg(context, bytes, extras), only while
 *   PushManager.enableReceiveNormalMsg has not turned pass-through messages off
 * - ACTION_EVENT, extras EXTRA_EVENT (an Event, default NOTIFICATION_OPENED), "pushMsg" (the
 *   notification payload) and "pushNotifyId" (int): onEvent(context, event, extras), only while
 *   PushManager.enableReceiveNotifyMsg has not turned notification messages off
 * - ACTION_STATE, extra EXTRA_STATE (boolean): onPushState(context, state)
 * The callbacks here do nothing; onPushMsg answers false.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.PushManager;

import stub.push.PushStandIns;

public class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_EVENT = "com.huawei.android.push.intent.CLICK";
    public static final String ACTION_STATE = "com.huawei.intent.action.PUSH_STATE";

    public static final String EXTRA_TOKEN = "device_token";
    public static final String EXTRA_MESSAGE = "msg_data";
    public static final String EXTRA_EVENT = "event";
    public static final String EXTRA_STATE = "push_state";

    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN
    }

    /**
     * The token intent HMS Core sends this app: its local token (PushStandIns.token, "hms-...").
     */
    public static Intent tokenIntent(Context context) {
        return new Intent(ACTION_TOKEN).putExtra(EXTRA_TOKEN, PushStandIns.token(context, "hms"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        switch (intent.getAction()) {
            case ACTION_TOKEN:
                onToken(context, intent.getStringExtra(EXTRA_TOKEN), extras);
                break;
            case ACTION_MESSAGE:
                byte[] msg = intent.getByteArrayExtra(EXTRA_MESSAGE);
                if (msg != null && PushManager.isNormalMsgEnabled(context)) {
                    onPushMsg(context, msg, extras);
                }
                break;
            case ACTION_EVENT:
                if (PushManager.isNotifyMsgEnabled(context)) {
                    Object event = intent.getSerializableExtra(EXTRA_EVENT);
                    onEvent(context, event instanceof Event ? (Event) event : Event.NOTIFICATION_OPENED, extras);
                }
                break;
            case ACTION_STATE:
                onPushState(context, intent.getBooleanExtra(EXTRA_STATE, false));
                break;
            default:
                break;
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
