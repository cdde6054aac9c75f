package com.veldavio.microshare.push;

import android.content.Context;

import com.heytap.mcssdk.PushService;

import g.j.a.n.a;
import g.j.a.n.b;
import g.j.a.n.h_2;

/**
 * Each override hands off to the parent first and does nothing else.
 */
public class OPPOPushMessageService extends PushService {
    public static final String LOG_TAG = "----OPPOPushMessageService";

    @Override
    public void a(Context context, b mcsPushRegisterResult) {
        super.a(context, mcsPushRegisterResult);
        String log = "processMessage: " + mcsPushRegisterResult.toString();
    }

    @Override
    public void a(Context context, a commandMessage) {
        super.a(context, commandMessage);
        String log = "processMessage: " + commandMessage.f();
    }

    @Override
    public void a(Context applicationContext, h_2 message) {
        // The parent receives the application context instead of the supplied one.
        super.a(applicationContext.getApplicationContext(), message);
        String log = "processMessage: " + message.f();
    }
}
