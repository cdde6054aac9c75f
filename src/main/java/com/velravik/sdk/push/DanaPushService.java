package com.velravik.sdk.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.velravik.sdk.platform.cache.User;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.constant.v3.message.AlarmLevel;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.constant.v3.message.RecordStoreSite;
import com.velravik.sdk.platform.constant.v3.message.ShareActionType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;
import com.velravik.sdk.platform.message.system.SdkShareSysMsg;
import com.velravik.sdk.platform.message.system.SdkSysMsgHandleStatus;
import com.velravik.sdk.platform.message.system.SdkSysMsgType;
import com.velravik.sdk.push.listener.PushListener;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.jni.DanaPush;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 自有推送的后台服务：用当前登录的账号连上推送服务器、订阅告警，收到的消息转成 PushMsg（告警）
 * 或 SdkBaseSysMsg（系统消息），以本地广播 ACTION_ALARM_MSG / ACTION_SYS_MSG 发出，
 * 消息放在 extra "extra_msg" 里（app 的 DanaPushReceiver 收）。
 */
public class DanaPushService extends Service implements PushListener {
    public static final String TAG = "DanaPushService";
    public static final String ACTION_ALARM_MSG = "com.velravik.video.sdk.intent.ACTION_ALARM_MSG";
    public static final String ACTION_SYS_MSG = "com.velravik.video.sdk.intent.ACTION_SYS_MSG";
    public static final String EXTRA_MSG = "extra_msg";
    /**
     * 推送消息类型：0 告警，1 系统消息（和第三方推送里的 msg_type 一样）
     */
    public static final int MSG_TYPE_ALARM = 0;
    public static final int MSG_TYPE_SYS = 1;

    public static void startService(Context context) {
        context.startService(new Intent(context, DanaPushService.class));
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, DanaPushService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 没有登录的用户时服务自己停掉
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        User user = UserCache.getCache().getUser();
        if (user == null || !user.isLogin()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        DanaPush.setPushListener(this);
        UserType userType = user.getAccountName() != null && user.getAccountName().contains("@") ? UserType.EMAIL : UserType.PHONE;
        DanaPush.nativeSetAccountInfo(user.getUserId(), user.getToken(), userType.getNum());
        if (!DanaPush.isPushServiceStarted()) {
            DanaPush.start();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        DanaPush.stop();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // 连上后订阅告警，并开始心跳
        List<DanaPush.SubInfo> subInfos = new ArrayList<>();
        DanaPush.SubInfo alert = new DanaPush.SubInfo();
        alert.subAction = DanaPush.SubInfo.ACTION_SUB;
        alert.topic = DanaPush.SubInfo.TOPIC_ALERT;
        subInfos.add(alert);
        DanaPush.nativeSubMsg(DanaPush.SubInfo.ACTION_SUB, subInfos);
        DanaPush.applyHeartBeatPeriod();
    }

    @Override
    public void onStartFailure() {
        LogUtil.d(TAG, "push start failed");
    }

    @Override
    public void onStop() {
        LogUtil.d(TAG, "push stopped");
    }

    /**
     * 连接断了就重新连
     */
    @Override
    public void onCheckStatus(boolean connected) {
        if (!connected) {
            DanaPush.start();
        }
    }

    @Override
    public void onReceive(DanaPush.PushMsgInfo msgInfo) {
        if (msgInfo == null) {
            return;
        }
        Intent intent = null;
        if (msgInfo.msgType == MSG_TYPE_ALARM && msgInfo.danaMsgBody != null) {
            intent = new Intent(ACTION_ALARM_MSG);
            intent.putExtra(EXTRA_MSG, toPushMsg(msgInfo));
        } else if (msgInfo.msgType == MSG_TYPE_SYS) {
            SdkBaseSysMsg sysMsg = toSysMsg(msgInfo);
            if (sysMsg != null) {
                intent = new Intent(ACTION_SYS_MSG);
                intent.putExtra(EXTRA_MSG, sysMsg);
            }
        }
        if (intent != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    public static PushMsg toPushMsg(DanaPush.PushMsgInfo msgInfo) {
        DanaPush.DanaMsgBody body = msgInfo.danaMsgBody;
        PushMsg pushMsg = new PushMsg();
        pushMsg.setMsgId(msgInfo.msgId);
        pushMsg.setCreateTime(msgInfo.createTime);
        pushMsg.setPushId(body.pushId);
        pushMsg.setDeviceId(body.deviceId);
        pushMsg.setAlarmDeviceId(TextUtils.isEmpty(body.alarmRawDeviceId) ? body.deviceId : body.alarmRawDeviceId);
        pushMsg.setMsgType(PushMsgType.getMsgType(body.type));
        pushMsg.setAlarmLevel(AlarmLevel.getAlarmLevel(body.alarmLevel));
        pushMsg.setAlarmTime(body.occurrenceTime);
        pushMsg.setChannel(body.channel);
        pushMsg.setMsgTitle(body.title);
        pushMsg.setMsgBody(body.body);
        pushMsg.setHasAttachment(body.attFlag == 1);
        pushMsg.setAttType(body.attType);
        pushMsg.setAttPath(body.attPath);
        pushMsg.setHasRecord(body.recordFlag == 1);
        pushMsg.setRecordSite(RecordStoreSite.getRecordStoreSite(body.saveSite));
        pushMsg.setRecordPath(body.savePath);
        pushMsg.setRecordStartTime(body.startTime);
        pushMsg.setRecordTimeLen(body.timeLen);
        return pushMsg;
    }

    /**
     * 系统消息的内容是 otherMsgBody 里的 JSON（分享消息：device_id、device_name、sender_id、
     * sender_name、receiver_name、action）；解析不了时返回 null
     */
    public static SdkBaseSysMsg toSysMsg(DanaPush.PushMsgInfo msgInfo) {
        if (msgInfo.otherMsgBody == null || msgInfo.otherMsgBody.bytes == null) {
            return null;
        }
        try {
            JSONObject msgBody = new JSONObject(new String(msgInfo.otherMsgBody.bytes, 0,
                    msgInfo.otherMsgBody.size > 0 ? Math.min(msgInfo.otherMsgBody.size, msgInfo.otherMsgBody.bytes.length) : msgInfo.otherMsgBody.bytes.length, "UTF-8"));
            SdkShareSysMsg sysMsg = new SdkShareSysMsg();
            sysMsg.msgId = msgInfo.msgId;
            sysMsg.createTime = msgInfo.createTime;
            sysMsg.msgType = SdkSysMsgType.type(msgInfo.msgType);
            sysMsg.status = SdkSysMsgHandleStatus.UNHANDLED;
            sysMsg.deviceId = msgBody.getString("device_id");
            sysMsg.deviceName = msgBody.getString("device_name");
            sysMsg.senderId = msgBody.getString("sender_id");
            sysMsg.senderName = msgBody.getString("sender_name");
            sysMsg.receiverName = msgBody.getString("receiver_name");
            sysMsg.shareType = ShareActionType.type(msgBody.getInt("action"));
            return sysMsg;
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            LogUtil.d(TAG, "bad system message: " + e.getMessage());
            return null;
        }
    }
}
