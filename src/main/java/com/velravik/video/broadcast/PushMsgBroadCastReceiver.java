/*
 * Turns push broadcasts into notifications, but only while AppConfig reports a logged-in session;
 * otherwise each broadcast is dropped. Alarm broadcasts carry a PushMsg whose title and device id
 * are recorded in DeviceHolder before the alarm notification is posted. System-message broadcasts
 * carry an SdkBaseSysMsg that goes straight to NotificationHelper, and any other action is
 * ignored.
 */
package com.velravik.video.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;
import com.velravik.video.notifycation.NotificationHelper;

import app.camera.config.DeviceHolder;
import app.device.AppConfig;

/**
 * 系统消息与告警消息广播接收者
 */
public class PushMsgBroadCastReceiver extends BroadcastReceiver {

    public static final String TAG = "----PushMsgBroadCastReceive";
    /**
     * 系统消息广播action
     */
    public static final String INTENT_ACTION_SYS_MSG = "com.velravik.video.sdk.intent.ACTION_SYS_MSG_2";

    /**
     * 告警消息广播action
     */
    public static final String INTENT_ACTION_ALARM_MSG = "com.velravik.video.sdk.intent.ACTION_ALARM_MSG_2";

    /**
     * Both actions use this one extra key, and the action decides which Serializable type is cast
     * out of it. A sender that pairs an action with the wrong payload type causes a
     * ClassCastException in onReceive.
     */
    public static final String EXTRA_MSG = "extra_msg";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        //必须登录状态才接收推送
        if (!AppConfig.getInstance().isLoggedIn()) {
            return;
        }
        if (INTENT_ACTION_ALARM_MSG.equals(intent.getAction())) {
            PushMsg pushMsg = (PushMsg) intent.getSerializableExtra(EXTRA_MSG);
            // Stored in static DeviceHolder fields before the notification is posted. Each alarm
            // overwrites the values left by the previous one.
            DeviceHolder.pushMsgTitle = pushMsg.getMsgTitle();
            DeviceHolder.pushMsgDeviceId = pushMsg.getDeviceId();
            NotificationHelper.getInstance(context).notifyAlarmMsg(pushMsg);
        } else if (INTENT_ACTION_SYS_MSG.equals(intent.getAction())) {
            SdkBaseSysMsg sysMsg = (SdkBaseSysMsg) intent.getSerializableExtra(EXTRA_MSG);
            NotificationHelper.getInstance(context).notifySysMsg(sysMsg);
        }
    }
}
