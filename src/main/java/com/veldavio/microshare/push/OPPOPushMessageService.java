/*
 * Subclass of PushService whose three processMessage overloads, for AppMessage, CommandMessage and
 * SptDataMessage, each pass the message to the base class first and then only build a local
 * description string, so all message handling stays with the base class.
 */
package com.veldavio.microshare.push;

import android.content.Context;

import com.heytap.mcssdk.PushService;

import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

public class OPPOPushMessageService extends PushService {
    public static final String LOG_TAG = "----OPPOPushMessageService";

    @Override
    public void processMessage(Context context, AppMessage mcsPushRegisterResult) {
        super.processMessage(context, mcsPushRegisterResult);
        String log = "processMessage: " + mcsPushRegisterResult.toString();
    }

    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        super.processMessage(context, commandMessage);
        String log = "processMessage: " + commandMessage.getContent();
    }

    @Override
    public void processMessage(Context applicationContext, SptDataMessage message) {
        // Unlike the other two overloads, this one passes the application context to the base
        // class rather than the context it received.
        super.processMessage(applicationContext.getApplicationContext(), message);
        String log = "processMessage: " + message.getContent();
    }
}
