/*
 * Stands in for the Xiaomi MiPush SDK, which is not served.
 * registerPush checks the app id and key locally (a MiPush app id is all digits, the key must
 * not be empty) and answers the app's PushMessageReceivers with a register command: on success
 * result 0 with the local registration id (PushStandIns.token, "mi-..."), which getRegId then
 * returns; else RESULT_INVALID_APP and no id. unregisterPush forgets the id. Nothing is contacted.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Collections;

import stub.push.PushStandIns;

public final class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final long RESULT_INVALID_APP = 1L;

    private static final String PREFS = "mipush_stand_in";
    private static final String REG_ID = "reg_id";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushCommandMessage result;
        if (!TextUtils.isEmpty(appId) && TextUtils.isDigitsOnly(appId) && !TextUtils.isEmpty(appKey)) {
            String regId = PushStandIns.token(context, "mi");
            prefs(context).edit().putString(REG_ID, regId).apply();
            result = new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0L, null);
        } else {
            result = new MiPushCommandMessage(COMMAND_REGISTER, Collections.<String>emptyList(), RESULT_INVALID_APP,
                    "invalid app id or app key");
        }
        PushStandIns.sendToApp(context, new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, result));
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().remove(REG_ID).apply();
    }

    public static String getRegId(Context context) {
        return prefs(context).getString(REG_ID, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
