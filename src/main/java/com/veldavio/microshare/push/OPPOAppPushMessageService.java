package com.veldavio.microshare.push;

import android.content.Context;

import com.heytap.mcssdk.AppPushService;

import g.j.a.n.a;
import g.j.a.n.b;
import g.j.a.n.h_2;

/**
 * Each override defers to the parent first and adds no further handling.
 */
public class OPPOAppPushMessageService extends AppPushService {

    //日志标签
    public static final String LOG_TAG = "----OPPOAppPushMessageServi";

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
        // Passes the application context to the parent, not the context it was given.
        super.a(applicationContext.getApplicationContext(), message);
        String log = "processMessage: " + message.f();

    }
}
