/*
 * Stands in for the Huawei HMS push SDK, which is not served.
 * The old push agent's switches. requestToken sends the app's PushReceivers the local token when
 * HMS Core (com.huawei.hwid) is installed, else nothing. The two enable switches are kept in the
 * app's preferences (both on by default) and gate what PushReceiver hands on.
 */
package com.huawei.android.pushagent;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.support.api.push.PushReceiver;

import stub.push.PushStandIns;

public final class PushManager {

    private static final String PREFS = "hms_push_stand_in";
    private static final String NORMAL_MSG = "receive_normal_msg";
    private static final String NOTIFY_MSG = "receive_notify_msg";

    private PushManager() {
    }

    public static void requestToken(Context context) {
        if (PushStandIns.hasPackage(context, PushStandIns.HMS_PACKAGE)) {
            PushStandIns.sendToApp(context, PushReceiver.tokenIntent(context));
        }
    }

    public static void enableReceiveNormalMsg(Context context, boolean enable) {
        prefs(context).edit().putBoolean(NORMAL_MSG, enable).apply();
    }

    public static void enableReceiveNotifyMsg(Context context, boolean enable) {
        prefs(context).edit().putBoolean(NOTIFY_MSG, enable).apply();
    }

    public static boolean isNormalMsgEnabled(Context context) {
        return prefs(context).getBoolean(NORMAL_MSG, true);
    }

    public static boolean isNotifyMsgEnabled(Context context) {
        return prefs(context).getBoolean(NOTIFY_MSG, true);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
