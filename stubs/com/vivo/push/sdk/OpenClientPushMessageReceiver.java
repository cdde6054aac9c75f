/*
 * Stands in for the vivo push SDK, which is not served.
 * The base receiver of vivo push: its onReceive turns an intent of ACTION_RECEIVE into the
 * callback that the app overrides (a test may send it, or call onReceive):
 * - EXTRA_COMMAND COMMAND_REG_ID with EXTRA_REG_ID: onReceiveRegId(context, regId)
 * - EXTRA_COMMAND COMMAND_NOTIFICATION_CLICKED with EXTRA_TITLE and EXTRA_CONTENT:
 *   onNotificationMessageClicked(context, message)
 * Nothing in the app turns vivo push on, so no id is ever handed out here. The callbacks here do
 * nothing.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_REG_ID = "reg_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String COMMAND_REG_ID = "reg_id";
    public static final String COMMAND_NOTIFICATION_CLICKED = "notification_clicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        String command = intent.getStringExtra(EXTRA_COMMAND);
        if (COMMAND_REG_ID.equals(command)) {
            onReceiveRegId(context, intent.getStringExtra(EXTRA_REG_ID));
        } else if (COMMAND_NOTIFICATION_CLICKED.equals(command)) {
            onNotificationMessageClicked(context, new UPSNotificationMessage(
                    intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT)));
        }
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
