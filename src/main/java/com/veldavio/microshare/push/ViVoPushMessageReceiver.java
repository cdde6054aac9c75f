/*
 * Receives callbacks from the OpenClientPushMessageReceiver base class. When a notification is
 * clicked and push is enabled, it posts a local notification with the message's title and content.
 * Each registration id received is stored in CameraConfig.pendingId.
 */
package com.veldavio.microshare.push;

import android.content.Context;

import com.velravik.video.notifycation.NotificationHelper;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import app.camera.config.CameraConfig;
import app.device.AppConfig;

public class ViVoPushMessageReceiver extends OpenClientPushMessageReceiver {

    public static final String TAG = "----ViVoPushMessageReceiver";

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        // With push disabled, a click posts nothing.
        if (AppConfig.getInstance().isPushEnabled()) {
            NotificationHelper.getInstance(context).sendNotification(upsNotificationMessage.getTitle(), upsNotificationMessage.getContent());
            String log = "onNotificationMessageClicked: " + upsNotificationMessage.toString();
        }
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        // Stored whether or not push is enabled; a later id, even null, replaces the earlier one.
        CameraConfig.pendingId = regId;
        String log = "onReceiveRegId: " + regId;
    }
}
