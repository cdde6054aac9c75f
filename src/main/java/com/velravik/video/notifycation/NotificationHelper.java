package com.velravik.video.notifycation;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;
import com.velravik.video.message.SystemMessageActivity;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.MainActivity;

/**
 * 把推送消息发成系统通知（渠道 CHANNEL_ID）。
 * 告警消息和第三方推送的消息点开回到主界面（主界面按 DeviceHolder 里记下的推送目标打开设备），
 * 系统消息点开系统消息列表。同一条消息（同一个 msgId）再发只会替换原来的通知。
 */
public class NotificationHelper {

    public static final String CHANNEL_ID = "push_msg";

    public static NotificationHelper instance;

    public Context context;
    public NotificationManager notificationManager;
    public int nextId = 1;

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context.getApplicationContext());
        }
        return instance;
    }

    public NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.tab_msg),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 第三方推送（华为、小米、vivo）的消息：标题和内容原样显示
     */
    public synchronized void sendNotification(String title, String content) {
        show(nextId++, title, content, new Intent(context, MainActivity.class));
    }

    /**
     * 告警消息：没有标题时用“告警消息”，内容是消息正文，没有正文时是设备 id
     */
    public void notifyAlarmMsg(PushMsg pushMsg) {
        String title = TextUtils.isEmpty(pushMsg.getMsgTitle()) ? context.getString(R.string.equ_alarm_msg) : pushMsg.getMsgTitle();
        String content = TextUtils.isEmpty(pushMsg.getMsgBody()) ? pushMsg.getDeviceId() : pushMsg.getMsgBody();
        show(idOf(pushMsg.getMsgId()), title, content, new Intent(context, MainActivity.class));
    }

    /**
     * 系统消息：标题是消息类型，内容是消息里的设备、套餐等名字
     */
    public void notifySysMsg(SdkBaseSysMsg sysMsg) {
        show(idOf(sysMsg.msgId), context.getString(SystemMessageActivity.titleOf(sysMsg)),
                SystemMessageActivity.contentOf(sysMsg), new Intent(context, SystemMessageActivity.class));
    }

    public int idOf(String msgId) {
        return msgId == null ? 0 : msgId.hashCode();
    }

    public void show(int id, String title, String content, Intent target) {
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, target,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.app)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntent);
        notificationManager.notify(id, builder.build());
    }
}
