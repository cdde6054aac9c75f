/*
 * Stands in for the OPPO (HeyTap) push SDK, which is not served.
 * The base service the HeyTap push client starts with a message: onStartCommand turns the intent
 * into one processMessage call on the application context, as the push client does on a phone
 * (a test may start the service with such an intent). EXTRA_TYPE is TYPE_APP, TYPE_COMMAND or
 * TYPE_SPT_DATA and EXTRA_CONTENT the message text; an intent of another type is ignored. The
 * processMessage methods here do nothing. Nothing is registered anywhere.
 */
package com.heytap.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

public class PushService extends Service {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CONTENT = "content";
    public static final int TYPE_APP = 1;
    public static final int TYPE_COMMAND = 2;
    public static final int TYPE_SPT_DATA = 3;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String content = intent.getStringExtra(EXTRA_CONTENT);
            switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
                case TYPE_APP:
                    processMessage(getApplicationContext(), new AppMessage(content));
                    break;
                case TYPE_COMMAND:
                    processMessage(getApplicationContext(), new CommandMessage(content));
                    break;
                case TYPE_SPT_DATA:
                    processMessage(getApplicationContext(), new SptDataMessage(content));
                    break;
                default:
                    break;
            }
        }
        return START_NOT_STICKY;
    }

    public void processMessage(Context context, AppMessage message) {
    }

    public void processMessage(Context context, CommandMessage message) {
    }

    public void processMessage(Context context, SptDataMessage message) {
    }
}
