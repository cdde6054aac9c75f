/*
 * Subclass of AppPushService whose three processMessage overloads, for AppMessage, CommandMessage
 * and SptDataMessage, each pass the message to the base class first and then only build a local
 * description string. All handling of messages therefore stays with the base class.
 */
package com.veldavio.microshare.push;

import android.content.Context;

import com.heytap.mcssdk.AppPushService;

import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

public class OPPOAppPushMessageService extends AppPushService {

    //日志标签
    public static final String LOG_TAG = "----OPPOAppPushMessageServi";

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
