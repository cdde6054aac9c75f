/*
 * Receives push events from the PushReceiver base class and turns them into Intents for listeners
 * inside the app. A static listener list guarded by lock is shared by all instances: addListener
 * and removeListener edit it, and dispatchIntent calls each non-null listener on the caller's
 * thread while holding the lock. Pass-through messages, when push is enabled, are parsed as JSON
 * and posted as a local notification. Connection state and token changes are reported as log
 * intents, and each non-null token is also stored in CameraConfig.pendingToken.
 */
package com.veldavio.microshare.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velravik.video.notifycation.NotificationHelper;
import com.huawei.hms.support.api.push.PushReceiver;

import app.camera.config.CameraConfig;
import app.device.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class HWPushMessageReceiver extends PushReceiver {

    public static final String LOG_TAG = "----HWPushMessageReceiver";

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // When push is disabled the message is dropped with no notification and no intent.
        if (AppConfig.getInstance().isPushEnabled()) {
            try {
                //CP可以自己解析消息内容，然后做相应的处理
                String content = new String(msg, "UTF-8");
                // Parsing, reading title and content, and posting the notification all sit inside
                // the try, so any failure is reported as an ACTION_UPDATE_UI log intent carrying
                // the exception message.
                JSONObject jsonObject = JSON.parseObject(content);
                NotificationHelper.getInstance(context).sendNotification(jsonObject.getString("title"), jsonObject.getString("content"));
                Intent intent = new Intent();
                intent.setAction(ACTION_UPDATE_UI);
                intent.putExtra("log", "Receive a push pass message with the message:" + content);
                dispatchIntent(intent);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(ACTION_UPDATE_UI);
                intent.putExtra("log", "Receive push pass message, exception:" + e.getMessage());
                dispatchIntent(intent);
            }
        }
        // The result is false whether the message was handled, failed, or was skipped.
        return false;
    }


    @Override
    public void onPushState(Context context, boolean pushState) {
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATE_UI);
        intent.putExtra("log", "The Push connection status is:" + pushState);
        dispatchIntent(intent);
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");
        String content = "华为推送 -------------tokenIn=" + token;
        // A null token leaves the earlier pendingToken in place but is still sent in both intents
        // below.
        if(token != null){
            CameraConfig.pendingToken = token;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATE_TOKEN);
        // The token extra uses the key "action.updateToken", the same text as the action name.
        intent.putExtra("action.updateToken", token);
        dispatchIntent(intent);

        Intent intent2 = new Intent();
        intent2.setAction(ACTION_UPDATE_UI);
        intent2.putExtra("log", "belongId is:" + belongId + " Token is:" + token);
        dispatchIntent(intent2);

    }

    public static final String ACTION_UPDATE_UI = "action.updateUI";
    public static final String ACTION_UPDATE_TOKEN = "action.updateToken";

    /**
     * Shared across all receiver instances; the same listener can be added twice and would then be
     * called twice per dispatch.
     */
    public static List<MessageListener> listeners = new ArrayList<MessageListener>();

    public static final Object lock = new Object();

    public static void addListener(MessageListener listener) {
        synchronized (lock) {
            listeners.add(listener);
        }
    }

    public static void removeListener(MessageListener listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    /**
     * Listeners must not add or remove listeners from onMessage, because the list is being
     * iterated while they run.
     */
    public static void dispatchIntent(Intent intent) {
        synchronized (lock) {
            for (MessageListener listener : listeners) {
                if (listener != null) {
                    listener.onMessage(intent);
                }
            }
        }
    }

    /**
     * 华为推送消息监听器
     */
    public interface MessageListener {
        void onMessage(Intent intent);
    }

}
