/*
 * Runs as a foreground service that the system restarts after killing it. Below Android 4.3 it
 * just goes foreground with an empty Notification. On newer versions it also starts
 * GrayInnerService, which goes foreground under the same id, 1001, then leaves foreground state
 * and stops itself.
 */
package com.veldavio.microshare.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import android.support.annotation.Nullable;

public class KeepAliveService  extends Service {
    public static final int NOTIFICATION_ID = 1001;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public KeepAliveService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {  //Android 4.3以下
            startForeground(NOTIFICATION_ID,new Notification());//创建通知
        } else {
            this.startService(new Intent(this, GrayInnerService.class));
            startForeground(NOTIFICATION_ID,new Notification());
        }
        // START_STICKY asks the system to recreate the service after the process is killed.
        return START_STICKY;
    }

    public static class GrayInnerService extends Service {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(NOTIFICATION_ID,new Notification());//新建无通知的Notification
            stopForeground(true);//停止前台通知
            // The inner service stops right after leaving foreground, so all it does is take and
            // then remove the shared id-1001 foreground state.
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
