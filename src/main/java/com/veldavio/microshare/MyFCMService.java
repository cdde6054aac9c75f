/*
 * Handles incoming Firebase Cloud Messaging messages. A message with a notification part posts a
 * system notification that opens MainActivity. When its data map is present and DeviceHolder shows
 * a logged-in user with the app in the background, it also stores the title and device id in
 * DeviceHolder and broadcasts "shix.push.bro". The dataPayload and notificationBody fields carry
 * values between these two steps within a single message.
 */
package com.veldavio.microshare;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import app.camera.config.DeviceHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.veldavio.microshare.module.MainActivity;

import java.text.SimpleDateFormat;

public class MyFCMService extends FirebaseMessagingService {
    public static final String TAG = "MyFCMService";
    public String dataPayload;
    public String notificationBody;

    private void showNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT gives a pending intent that can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.app)
                .setContentTitle("MicroShare")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String stringBuilder;
        stringBuilder = "FCM MyFCMService" + " onMessageReceived" + " time=" + remoteMessage.getSentTime();

        stringBuilder = "FCM MyFCMService" + " onMessageReceived" + " time=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(remoteMessage.getSentTime());

        stringBuilder = "FCM MyFCMService" + " From: " + remoteMessage.getFrom();
        // Both fields are reset for each message, so values from an earlier message never leak
        // into this one.
        dataPayload = null;
        notificationBody = null;
        if (remoteMessage.getData().size() > 0) {
            stringBuilder = "FCM MyFCMService" + " Message data payload: " + remoteMessage.getData();
            // The data map as JSON text. It is what parseObject receives below.
            dataPayload = JSON.toJSONString(remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            stringBuilder = "FCM MyFCMService" + " Message Notification Body: " + remoteMessage.getNotification().getBody();
            notificationBody = remoteMessage.getNotification().getBody();
        }

        // 僅含資料的訊息沒有通知內容
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage.getNotification().getBody());
        }

        // For a data-only message, notificationBody is null, so pushMsgTitle is set to null.
        if (DeviceHolder.loggedIn && !DeviceHolder.foreground && dataPayload != null) {
            JSONObject jsonobj = JSON.parseObject(dataPayload);
            DeviceHolder.pushMsgTitle = notificationBody;
            // A payload without a "deviceid" key stores null.
            DeviceHolder.pushMsgDeviceId = jsonobj.getString("deviceid");
            Intent intent = new Intent();
            intent.setAction("shix.push.bro");
            // Context.sendBroadcast sends a global broadcast, unlike the local broadcasts the
            // application class registers for.
            getApplicationContext().sendBroadcast(intent);
        }
    }
}
