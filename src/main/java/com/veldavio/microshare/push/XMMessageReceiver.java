/*
 * Handles callbacks from the PushMessageReceiver base class. Registration and command results
 * store their arguments in this instance's fields on success and pick a localized status string.
 * Pass-through messages post a local notification when push is enabled. Arrived notifications
 * (only while DeviceHolder.foreground is set) and clicked notifications copy title and content
 * into static DeviceHolder fields, clear them again when the "sendtime" extra is over 300 seconds
 * old, and otherwise send the "shix.push.bro" broadcast with no extras.
 */
package com.veldavio.microshare.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velravik.video.notifycation.NotificationHelper;
import com.veldavio.microshare.R;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.device.AppConfig;

import java.util.List;

public class XMMessageReceiver extends PushMessageReceiver {

    //日志标签
    public static final String LOG_TAG = "----XMMessageReceiver";

    /**
     * Set only by successful results or by the topic or alias of incoming messages; a failed
     * command keeps the previous value.
     */
    public String mRegId;
    public String mAlias;
    public String mAccount;
    public String mStartTime;
    public String mEndTime;
    public String mTopic;

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String resultLog = "小米推送 onReceiveRegisterResult:" + message.toString();
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // First command argument, or null when the list is null or empty; for "register" it is the
        // registration id.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        if ("register".equals(command)) {
            // A result code of 0 means success; any other code selects the failure string.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                log = context.getString(R.string.register_success);
            } else {
                log = context.getString(R.string.register_fail);
            }
        } else {
            // For any command other than "register", the message's reason text is used as the
            // status.
            log = message.getReason();
        }
        String summary = "小米推送：onReceiveRegisterResult: " + log;
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String resultLog = "小米推送：onCommandResult is called. " + message.toString();
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // Only the "accept-time" branch uses the second argument.
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                log = context.getString(R.string.register_success);
            } else {
                log = context.getString(R.string.register_fail);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = context.getString(R.string.set_alias_success, mAlias);
            } else {
                log = context.getString(R.string.set_alias_fail, message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // On success the unset commands also store their argument in the field, just as
                // the set commands do.
                mAlias = cmdArg1;
                log = context.getString(R.string.unset_alias_success, mAlias);
            } else {
                log = context.getString(R.string.unset_alias_fail, message.getReason());
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = context.getString(R.string.set_account_success, mAccount);
            } else {
                log = context.getString(R.string.set_account_fail, message.getReason());
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = context.getString(R.string.unset_account_success, mAccount);
            } else {
                log = context.getString(R.string.unset_account_fail, message.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = context.getString(R.string.subscribe_topic_success, mTopic);
            } else {
                log = context.getString(R.string.subscribe_topic_fail, message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = context.getString(R.string.unsubscribe_topic_success, mTopic);
            } else {
                log = context.getString(R.string.unsubscribe_topic_fail, message.getReason());
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // The accepted time window comes from the first two arguments, and both are
                // formatted into the success string.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                log = context.getString(R.string.set_accept_time_success, mStartTime, mEndTime);
            } else {
                log = context.getString(R.string.set_accept_time_fail, message.getReason());
            }
        } else {
            // Unrecognized commands fall back to the reason text, as in onReceiveRegisterResult.
            log = message.getReason();
        }
        String summary = "小米推送：onCommandResult: " + log;
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // With push disabled nothing happens here: no field changes and no notification.
        if (AppConfig.getInstance().isPushEnabled()) {
            String log = "onReceivePassThroughMessage: 小米推送:" + message.toString();
            // The topic is preferred; the alias is stored only when the topic is empty, so at most
            // one field changes per message.
            if (!TextUtils.isEmpty(message.getTopic())) {
                mTopic = message.getTopic();
            } else if (!TextUtils.isEmpty(message.getAlias())) {
                mAlias = message.getAlias();
            }
            // The notification body is the message's description, not its content.
            NotificationHelper.getInstance(context).sendNotification(message.getTitle(), message.getDescription());
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        String arrivedLog = "onNotificationMessageArrived: 小米推送 onNotificationMessageArrived:" + message.toString();
        String log = context.getString(R.string.arrive_notification_message, message.getContent());
        String title = message.getTitle();

        // 判断app进程是否存活
        if (DeviceHolder.foreground) {
            CommonUtil.logShix(1, "软件在前台");
            try {
                // Prefixing "" turns a null title into the text "null" instead of leaving the
                // field null.
                DeviceHolder.pushMsgTitle = "" + title;
                DeviceHolder.pushMsgDeviceId = message.getContent();
                String pushIdLog = "小米推送SystemValue.RecivePushId=" + DeviceHolder.pushMsgDeviceId;
                // Both values are in seconds. A missing or unparsable "sendtime" leaves sendTime
                // equal to now, so age is 0 and the message counts as fresh.
                long now = System.currentTimeMillis() / 1000;
                long sendTime = now;
                try {
                    sendTime = Long.valueOf(message.getExtra().get("sendtime"));
                } catch (Exception e) {
                    // keep the current time when no valid send time is present
                }

                long age = now - sendTime;
                String timeLog = "小米推送 -----time:" + sendTime + "  cha:" + age;
                // Messages older than 300 s clear the stored title and content and are not
                // broadcast. Example: sent at 1000, now 1301, age 301, dropped. At age 300 the
                // message is kept. A future send time gives a negative age and passes.
                if (age > 5 * 60) {
                    DeviceHolder.pushMsgTitle = null;
                    DeviceHolder.pushMsgDeviceId = null;
                    return;
                }
                Intent intent=new Intent();
                // The broadcast carries only its action; whoever receives it must read the title
                // and device id from DeviceHolder.
                intent.setAction("shix.push.bro");
                context.sendBroadcast(intent);

            } catch (Exception e) {
                // An exception after the fields were set leaves them set and sends no broadcast.
                e.printStackTrace();
                String errorLog = "小米推送 e=" + e.getMessage();
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // Unlike arrival, a click is handled whether or not push is enabled and whether or not the
        // app is in the foreground.
        String log = context.getString(R.string.click_notification_message, message.getContent());
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

        String title = message.getTitle();
        try {
            DeviceHolder.pushMsgTitle = "" + title;
            DeviceHolder.pushMsgDeviceId = message.getContent();
            // Null or empty content clears both fields and returns without a broadcast.
            if (DeviceHolder.pushMsgDeviceId == null || DeviceHolder.pushMsgDeviceId.length() < 1) {
                DeviceHolder.pushMsgTitle = null;
                DeviceHolder.pushMsgDeviceId = null;
                return;
            }
            long now = System.currentTimeMillis() / 1000;
            long sendTime = now;
            try {
                // A missing extras map, a missing key or text that is not a number throws here,
                // and sendTime stays equal to now.
                sendTime = Long.valueOf(message.getExtra().get("sendtime"));
            } catch (Exception e) {
                // keep the current time when no valid send time is present
            }

            long age = now - sendTime;
            String timeLog = "onNotificationMessageClicked:小米推送 -----time:" + sendTime + "  cha:" + age;
            // Same 300-second cutoff as on arrival: sent at 2000 and clicked at 2400 gives an age
            // of 400, so both fields are cleared and nothing is broadcast.
            if (age > 5 * 60) {
                DeviceHolder.pushMsgTitle = null;
                DeviceHolder.pushMsgDeviceId = null;
                return;
            }
            Intent intent = new Intent();
            intent.setAction("shix.push.bro");
            context.sendBroadcast(intent);
        } catch (Exception e) {
            // Any other exception is only printed, and whatever was already written to
            // DeviceHolder stays.
            e.printStackTrace();
        }
        String clickLog = "onNotificationMessageClicked:小米推送：onNotificationMessageClicked: " + log;
    }
}
