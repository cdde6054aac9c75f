/*
 * Stands in for the Xiaomi MiPush SDK, which is not served.
 * The base receiver of MiPush: its onReceive turns an intent into the callback that the app
 * overrides. The intents (MiPushClient sends them; a test may too, or call onReceive):
 * - ACTION_RECEIVE_MESSAGE with EXTRA_COMMAND (MiPushCommandMessage): onCommandResult, and for
 *   the register command first onReceiveRegisterResult
 * - ACTION_RECEIVE_MESSAGE with EXTRA_MESSAGE (MiPushMessage): onReceivePassThroughMessage when
 *   getPassThrough() is 1, else onNotificationMessageClicked (a notification the user tapped)
 * - ACTION_MESSAGE_ARRIVED with EXTRA_MESSAGE: onNotificationMessageArrived
 * The callbacks here do nothing.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";

    public static final String EXTRA_MESSAGE = "mipush_payload";
    public static final String EXTRA_COMMAND = "mipush_command";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Object command = intent.getSerializableExtra(EXTRA_COMMAND);
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            if (command instanceof MiPushCommandMessage) {
                MiPushCommandMessage commandMessage = (MiPushCommandMessage) command;
                if (MiPushClient.COMMAND_REGISTER.equals(commandMessage.getCommand())) {
                    onReceiveRegisterResult(context, commandMessage);
                }
                onCommandResult(context, commandMessage);
            } else if (message instanceof MiPushMessage) {
                MiPushMessage pushMessage = (MiPushMessage) message;
                if (pushMessage.getPassThrough() == 1) {
                    onReceivePassThroughMessage(context, pushMessage);
                } else {
                    onNotificationMessageClicked(context, pushMessage);
                }
            }
        } else if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction()) && message instanceof MiPushMessage) {
            onNotificationMessageArrived(context, (MiPushMessage) message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
