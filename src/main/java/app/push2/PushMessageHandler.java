/*
 * Receives push intents from Velravik, FCM, XiaoMi and Huawei and turns their payloads into alarm
 * or system message objects. For each one it records a receipt tag per message id and platform in
 * the local database, and it announces some of them, along with notification clicks, through local
 * broadcasts. Setup runs the other way: selectPushPlatformAsync builds a candidate list, which
 * blocks on a Huawei connection, asks the server to choose, and trims the answer with
 * filterPushPlatforms. It then registers a PushManager2 whose receiver feeds dispatchNewMsg, the
 * click handlers and the token reporters. New messages pass through handleNewMsg, which remembers
 * only the latest id in the shared static lastMsgId and then routes by the push_platform extra.
 */
package app.push2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.database.xutils.exception.DbException;
import com.velravik.sdk.database.xutils.sqlite.Selector;
import com.velravik.sdk.database.xutils.util.DbUtils;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.push.PushChanel;
import com.velravik.sdk.platform.constant.push.PushPipe;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.constant.v3.message.ShareActionType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.entity.v5.PushPlatformInfo;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;
import com.velravik.sdk.platform.message.system.SdkShareSysMsg;
import com.velravik.sdk.platform.message.system.SdkSysMsgHandleStatus;
import com.velravik.sdk.platform.message.system.SdkSysMsgType;
import com.velravik.sdk.platform.request.push.ReportPushReceivedRequest.PushMsgTAG;
import com.velravik.sdk.platform.result.push.ReportPushMetaDataResult;
import com.velravik.sdk.platform.result.push.SelectPushPlatformResult;
import com.velravik.sdk.platform.service.PushStatusService;
import com.velravik.sdk.utils.Json;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.MetaDataUtil;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import app.push.PushConfig;
import app.push.PushManager2;
import app.push.PushPlatform;
import app.push.callback.PushReceiver2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry point for all push traffic. It routes intents from Velravik, FCM, XiaoMi and Huawei,
 * drops a message whose id repeats the last one handled, and stores one PushMsgTAG row per message
 * id and receiving platform.
 */
public class PushMessageHandler {

    /**
     * Set true when the Huawei client connects or is suspended, and false when the connection
     * fails. It is volatile because those callbacks may write it on another thread while
     * buildPlatformList reads it after initHuaweiClient returns.
     */
    public static volatile boolean huaweiAvailable;
    /**
     * Replaced by each initHuaweiClient call and reset to null on connection failure.
     * buildPushConfig requests a Huawei token only while it is non-null.
     */
    public static HuaweiApiClient huaweiClient;

    /**
     * Action that Velravik and FCM intents carry for alarm messages. broadcastAlarmMsg re-sends
     * received alarms under this action with "_2" appended, so receipt broadcasts and incoming
     * intents use different actions.
     */
    public static final String alarmMsgAction = "com.velravik.video.sdk.intent.ACTION_ALARM_MSG";
    /**
     * Same scheme for system messages: saveReceivedMsg and getMsgId match on it, and
     * broadcastSysMsg re-sends with "_2" appended.
     */
    public static final String sysMsgAction = "com.velravik.video.sdk.intent.ACTION_SYS_MSG";
    /**
     * Key for the serialized PushMsg or SdkBaseSysMsg, used both in incoming Velravik/FCM intents
     * and in the broadcasts this class builds.
     */
    public static final String extraMsgKey = "extra_msg";
    public static final String newMsgKey = "INTENT_NEW_MSG";

    /**
     * Id of the last message handleNewMsg accepted; a new intent is handled only when its id
     * differs, ignoring case. Example: the ids "A", "a", "B", "A" in turn handle the first, drop
     * the second, handle the third and handle the fourth again, because only one id is remembered.
     */
    public static String lastMsgId = "";
    /**
     * Plain flag exposed through isPushEnabled and setPushEnabled; no routing in this class reads
     * it.
     */
    public static boolean pushEnabled;
    /*是否海外*/
    public static boolean overSea;

    /**
     * Returns its argument so the assignment can be used inline. The connection-failure listener
     * passes null here.
     */
    public static HuaweiApiClient setHuaweiClient(HuaweiApiClient huaweiClient) {
        PushMessageHandler.huaweiClient = huaweiClient;
        return huaweiClient;
    }

    /**
     * Entry for XiaoMi notification clicks; buildPushManager calls it for the
     * onNotificationMessageClicked method.
     */
    public static void onMiClick(final Context context, final Intent intent) {
        openMiNotification(context, intent);

    }


    /**
     * Entry for Huawei notification clicks; buildPushManager calls it for the onEvent method.
     */
    public static void onHuaweiClick(final Context context, final Intent intent) {
        openHuaweiNotification(context, intent);

    }


    /**
     * 普通推送 ===========================保存消息回执并通知==================================================
     */
    public static synchronized void saveReceivedMsg(Context context, Intent intent) {

        // Synchronized on the class, as are handleMiPushMsg, saveMsgTag and saveMsgTagAndNotify,
        // so the find-then-save sequences inside those methods cannot interleave with each other.
        // Only Velravik and FCM intents reach this method through handleNewMsg. They carry the
        // message object under extraMsgKey and choose alarm or system handling by action; any
        // other action does nothing.
        DbUtils utils = DbUtils.create(context);
        if (alarmMsgAction.equals(intent.getAction())) {
            PushMsg pushMsg = (PushMsg) intent.getSerializableExtra(extraMsgKey);
            if (pushMsg == null) {
                return;
            }
            // The platform comes from the push_platform extra, so this method needs that extra
            // set: a missing one fails with a NullPointerException when value() is called. The
            // tag's device id is the alarm's device id.
            PushMsgTAG msgTag = new PushMsgTAG(
                    pushMsg.getMsgId(),
                    UserCache.getCache().getUser().getUserId(),
                    2,
                    ((PushPlatform) intent.getSerializableExtra("push_platform")).value(),
                    pushMsg.getDeviceId()
            );

            // Alarm receipts go through saveMsgTagAndNotify, which broadcasts only when this is
            // the first tag stored for the msg_id.
            try {
                saveMsgTagAndNotify(context, utils, pushMsg, msgTag);
            } catch (DbException e) {
                e.printStackTrace();
            }
            // Runs whether or not the save succeeded, since the DbException is caught just above.
            onMsgTagSaved(msgTag, utils);
        } else if (sysMsgAction.equals(intent.getAction())) {
            // A system message has no device id on this path, so its tag stores an empty device
            // field.
            SdkBaseSysMsg pushMsg = (SdkBaseSysMsg) intent.getSerializableExtra(extraMsgKey);
            if (pushMsg == null) {
                return;
            }
            PushMsgTAG msgTag = new PushMsgTAG(
                    pushMsg.msgId,
                    UserCache.getCache().getUser().getUserId(),
                    2,
                    ((PushPlatform) intent.getSerializableExtra("push_platform")).value(),
                    ""
            );
            try {
                // Only the first tag stored for a msg_id triggers the broadcast. Suppose one
                // message arrives via XiaoMi and then Velravik. The XiaoMi copy saves its tag and
                // broadcasts. The Velravik copy finds a row with a different platform, so it saves
                // its own tag silently. A second XiaoMi copy saves nothing.
                List<PushMsgTAG> tags = utils.findAll(Selector.from(PushMsgTAG.class).where("msg_id", "=", pushMsg.msgId));
                if (tags == null || tags.size() == 0) {
                    LogUtil.d("dog", "save msg tag");
                    utils.save(msgTag);
                    broadcastSysMsg(context, pushMsg);
                } else {
                    boolean isExist = false;
                    for (PushMsgTAG tag : tags) {
                        // isExist turns true when any stored row for this msg_id passes
                        // allEqualNotBlank against the new tag's received_platform; only then is
                        // the save skipped.
                        if (DeviceUtils.allEqualNotBlank(msgTag.getReceived_platform(), tag.getReceived_platform())) {
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        utils.save(msgTag);
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            onMsgTagSaved(msgTag, utils);
        }

    }

    /**
     * 华为推送 ----  三方推送
     */
    public static void handleHuaweiPushMsg(Context context, Intent intent) {
        // Receipt payloads arrive under "bundle" as a single JSON object. Click payloads in
        // openHuaweiNotification are instead an array whose first element wraps the same fields in
        // "body".
        final String msg = intent.getStringExtra("bundle");
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(msg);
            final DbUtils utils = DbUtils.create(context);
            // Each getX call below throws JSONException when its key is missing or has the wrong
            // type. The catch at the end then drops the whole message without saving a tag. A
            // msg_type other than 0 or 1 is ignored.
            int msgType = jsonObject.getInt("msg_type");
            if (msgType == 0) {
                // 告警消息
                PushMsg pushMsg = new PushMsg();
                pushMsg.setCreateTime(jsonObject.getLong("create_time"));
                pushMsg.setPushId(jsonObject.getString("receiver_id"));
                pushMsg.setMsgId(jsonObject.getString("msg_id"));
                JSONObject msgBody = jsonObject.getJSONObject("msg_body");
                pushMsg.setAlarmDeviceId(msgBody.getString("alert_device_id"));
                pushMsg.setDeviceId(msgBody.getString("alert_device_id"));
                pushMsg.setMsgType(PushMsgType.getMsgType(msgBody.getInt("alert_type")));

                final PushMsgTAG msgTag = new PushMsgTAG(
                        pushMsg.getMsgId(),
                        UserCache.getCache().getUser().getUserId(),
                        2,
                        PushPlatform.Huawei.value(),
                        pushMsg.getDeviceId()
                );
                try {
                    // The Huawei and XiaoMi alarm paths store the tag without broadcasting. Only
                    // the Velravik and FCM alarm path goes through saveMsgTagAndNotify.
                    PushMessageHandler.saveMsgTag(context, utils, pushMsg, msgTag);
                } catch (DbException e) {
                    e.printStackTrace();
                    LogUtil.d("dog", "save failure");
                }
                onMsgTagSaved(msgTag, utils);
            } else if (msgType == 1) {
                // 系统消息
                SdkBaseSysMsg pushMsg = new SdkShareSysMsg();
                pushMsg.msgId = jsonObject.getString("msg_id");
                pushMsg.createTime = jsonObject.getLong("create_time");
                // msgType is always 1 in this branch, so the type is derived from the outer
                // msg_type. The XiaoMi path derives it from msg_body's action instead.
                pushMsg.msgType = SdkSysMsgType.type(msgType);
                JSONObject msgBody = jsonObject.getJSONObject("msg_body");

                pushMsg.status = SdkSysMsgHandleStatus.UNHANDLED;

                ((SdkShareSysMsg) pushMsg).deviceId = msgBody.getString("device_id");
                ((SdkShareSysMsg) pushMsg).deviceName = msgBody.getString("device_name");
                ((SdkShareSysMsg) pushMsg).senderId = msgBody.getString("sender_id");
                ((SdkShareSysMsg) pushMsg).senderName = msgBody.getString("sender_name");
                ((SdkShareSysMsg) pushMsg).receiverName = msgBody.getString("receiver_name");
                ((SdkShareSysMsg) pushMsg).shareType = ShareActionType.type(msgBody.getInt("action"));

                // The share's device_id doubles as the tag's device id.
                final PushMsgTAG msgTag = new PushMsgTAG(
                        pushMsg.msgId,
                        UserCache.getCache().getUser().getUserId(),
                        2,
                        PushPlatform.Huawei.value(),
                        ((SdkShareSysMsg) pushMsg).deviceId
                );
                try {
                    // Follows the same first-tag-broadcasts rule as the system branch of
                    // saveReceivedMsg.
                    List<PushMsgTAG> tags = utils.findAll(Selector.from(PushMsgTAG.class).where("msg_id", "=", pushMsg.msgId));
                    if (tags == null || tags.size() == 0) {
                        LogUtil.d("dog", "save msg tag");
                        utils.save(msgTag);
                        broadcastSysMsg(context, pushMsg);
                    } else {
                        boolean isExist = false;
                        for (PushMsgTAG tag : tags) {
                            if (DeviceUtils.allEqualNotBlank(msgTag.getReceived_platform(), tag.getReceived_platform())) {
                                isExist = true;
                            }
                        }
                        if (!isExist) {
                            utils.save(msgTag);
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                    LogUtil.d("dog", "save failure");
                }
                onMsgTagSaved(msgTag, utils);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *  处理新消息：按推送平台分发
     */
    public static void handleNewMsg(Context context, Intent intent) {
        // The id is read before the duplicate check. For XiaoMi intents getMsgId parses the
        // content and may throw, and the exception propagates out of this method.
        String currentMsgId = getMsgId(intent);
        LogUtil.d("dog", "handleNewMsg lastMsgId=" + lastMsgId + ";currentMsgId=" + currentMsgId
                + ";isSameMsg=" + lastMsgId.equalsIgnoreCase(currentMsgId) + ";platform=" + intent.getSerializableExtra("push_platform"));
        // lastMsgId is replaced before dispatch, so if the platform handler then fails, a
        // redelivery with the same id is still dropped. A null id is stored as an empty string,
        // which keeps lastMsgId non-null.
        if (lastMsgId != null && !lastMsgId.equalsIgnoreCase(currentMsgId)) {

            lastMsgId = currentMsgId == null ? "" : currentMsgId;
            LogUtil.d("dog", "handleNewMsg start handle msg--");
            // Platforms are enum constants compared by reference. A push_platform outside these
            // four still updates lastMsgId but handles nothing.
            if (intent.getSerializableExtra("push_platform") == PushPlatform.Velravik || intent.getSerializableExtra("push_platform") == PushPlatform.FCM) {
                saveReceivedMsg(context, intent);
            } else if (intent.getSerializableExtra("push_platform") == PushPlatform.XiaoMi) {
                handleMiPushMsg(context, intent);
            } else if (intent.getSerializableExtra("push_platform") == PushPlatform.Huawei) {
                handleHuaweiPushMsg(context, intent);
            }
        }
    }

    // 小米推送 ===========================处理新消息==================================================
    public synchronized static void handleMiPushMsg(Context context, Intent intent) {
        // The MiPush message is read from the "msg" extra and its JSON content is parsed into a
        // Map. The casts below assume the parser returns numbers as Double, so a msg_type of 1.0
        // becomes int 1. A missing numeric key fails on unboxing with a NullPointerException that
        // this method does not catch.
        MiPushMessage miPushMessage = (MiPushMessage) intent.getSerializableExtra("msg");
        LogUtil.d("dog", miPushMessage.getContent());
        Map map = Json.get().toObject(miPushMessage.getContent(), Map.class);

        int msgType = (int) ((double) ((Double) map.get("msg_type")));
        DbUtils utils = DbUtils.create(context);
        if (msgType == 0) {
            // 告警消息
            PushMsg pushMsg = new PushMsg();
            pushMsg.setPushId((String) map.get("receiver_id"));
            pushMsg.setMsgId((String) map.get("msg_id"));
            Map msgBody = (Map) map.get("msg_body");
            // The alarm body is re-serialized and kept as a JSON string; the Huawei alarm paths
            // leave msgBody unset.
            pushMsg.setMsgBody(Json.get().toJson(msgBody));
            pushMsg.setMsgType(PushMsgType.getMsgType((int) ((double) ((Double) msgBody.get("alert_type")))));
            pushMsg.setAlarmDeviceId((String) msgBody.get("alert_device_id"));
            pushMsg.setDeviceId((String) msgBody.get("alert_device_id"));
            // Truncates the double to long, so a create_time of 1.5E12 becomes 1500000000000.
            // Millisecond values stay exact in a double up to 2^53.
            pushMsg.setCreateTime((long) ((double) ((Double) map.get("create_time"))));

            PushMsgTAG msgTag = new PushMsgTAG(
                    pushMsg.getMsgId(),
                    UserCache.getCache().getUser().getUserId(),
                    2,
                    ((PushPlatform) intent.getSerializableExtra("push_platform")).value(),
                    pushMsg.getDeviceId()
            );
            try {
                PushMessageHandler.saveMsgTag(context, utils, pushMsg, msgTag);
            } catch (DbException e) {
                e.printStackTrace();
                LogUtil.d("dog", "save failure");
            }

            onMsgTagSaved(msgTag, utils);
        } else if (msgType == 1) {
            // 系统消息
            SdkBaseSysMsg pushMsg = new SdkBaseSysMsg();
            pushMsg.msgId = (String) map.get("msg_id");
            double createTime = (double) ((Double) map.get("create_time"));
            Map msgBody = (Map) map.get("msg_body");


            pushMsg.createTime = (long) createTime;
            // The system message type comes from msg_body's action; an action of 2.0 becomes
            // SdkSysMsgType.type(2).
            pushMsg.msgType = SdkSysMsgType.type((int) ((double) ((Double) msgBody.get("action"))));

            final PushMsgTAG msgTag = new PushMsgTAG(
                    pushMsg.msgId,
                    UserCache.getCache().getUser().getUserId(),
                    2,
                    ((PushPlatform) intent.getSerializableExtra("push_platform")).value(),
                    ((String) msgBody.get("alert_device_id"))
            );
            try {
                // Follows the same first-tag-broadcasts rule as saveReceivedMsg.
                List<PushMsgTAG> tags = utils.findAll(Selector.from(PushMsgTAG.class).where("msg_id", "=", pushMsg.msgId));
                if (tags == null || tags.size() == 0) {
                    LogUtil.d("dog", "save msg tag");
                    utils.save(msgTag);
                    broadcastSysMsg(context, pushMsg);
                } else {
                    boolean isExist = false;
                    for (PushMsgTAG tag : tags) {
                        if (DeviceUtils.allEqualNotBlank(msgTag.getReceived_platform(), tag.getReceived_platform())) {
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        utils.save(msgTag);
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
                LogUtil.d("dog", "save failure");
            }
            onMsgTagSaved(msgTag, utils);
        }
    }

    /**
     * 华为推送
     */
    public static void openHuaweiNotification(Context context, Intent intent) {
        // Created up front and broadcast at the end in every case past the empty-bundle check. If
        // parsing fails, or msg_type is neither 0 nor 1, the intent goes out with no action and no
        // extra.
        Intent clickIntent = new Intent();

        final String msg = intent.getStringExtra("bundle");
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        LogUtil.d("notifyHwMsgClick", msg);
        try {
            // Blocks the calling thread for 1.2 seconds before any parsing. An interrupt lands in
            // the catch below, which skips the message but not the broadcast.
            Thread.sleep(1200);

            // Expects a JSON array whose first element holds the message fields in "body". An
            // empty array or a missing key throws and leaves clickIntent empty.
            JSONArray jsonArray = new JSONArray(msg);
            JSONObject jsonObject = jsonArray.getJSONObject(0).getJSONObject("body");

            DbUtils utils = DbUtils.create(context);
            int msgType = jsonObject.getInt("msg_type");
            if (msgType == 0) {
                // 告警消息
                PushMsg pushMsg = new PushMsg();
                pushMsg.setCreateTime(jsonObject.getLong("create_time"));
                pushMsg.setPushId(jsonObject.getString("receiver_id"));
                pushMsg.setMsgId(jsonObject.getString("msg_id"));
                JSONObject msgBody = jsonObject.getJSONObject("msg_body");
                pushMsg.setAlarmDeviceId(msgBody.getString("alert_device_id"));
                pushMsg.setDeviceId(msgBody.getString("alert_device_id"));
                pushMsg.setMsgType(PushMsgType.getMsgType(msgBody.getInt("alert_type")));
                // Click broadcasts use the ACTION_INTO_*_2 actions, which differ from the receipt
                // actions built in broadcastAlarmMsg and broadcastSysMsg. A receiver registered
                // for one set therefore does not get the other.
                clickIntent.setAction("com.velravik.video.sdk.intent.ACTION_INTO_ALARM_MSG_2");
                clickIntent.putExtra("extra_msg", pushMsg);
            } else if (msgType == 1) {
                // 系统消息
                SdkBaseSysMsg pushMsg = new SdkShareSysMsg();
                pushMsg.msgId = jsonObject.getString("msg_id");
                pushMsg.createTime = jsonObject.getLong("create_time");
                pushMsg.msgType = SdkSysMsgType.type(msgType);
                JSONObject msgBody = jsonObject.getJSONObject("msg_body");
                pushMsg.status = SdkSysMsgHandleStatus.UNHANDLED;

                ((SdkShareSysMsg) pushMsg).deviceId = msgBody.getString("device_id");
                ((SdkShareSysMsg) pushMsg).deviceName = msgBody.getString("device_name");
                ((SdkShareSysMsg) pushMsg).senderId = msgBody.getString("sender_id");
                ((SdkShareSysMsg) pushMsg).senderName = msgBody.getString("sender_name");
                ((SdkShareSysMsg) pushMsg).receiverName = msgBody.getString("receiver_name");
                ((SdkShareSysMsg) pushMsg).shareType = ShareActionType.type(msgBody.getInt("action"));

                final PushMsgTAG msgTag = new PushMsgTAG(
                        pushMsg.msgId,
                        UserCache.getCache().getUser().getUserId(),
                        2,
                        PushPlatform.Huawei.value(),
                        ((SdkShareSysMsg) pushMsg).deviceId
                );
                // On click the system tag is stored but not broadcast. The message travels in
                // clickIntent instead.
                try {
                    List<PushMsgTAG> tags = utils.findAll(Selector.from(PushMsgTAG.class).where("msg_id", "=", pushMsg.msgId));
                    if (tags == null || tags.size() == 0) {
                        LogUtil.d("dog", "save msg tag");
                        utils.save(msgTag);
                    } else {
                        boolean isExist = false;
                        for (PushMsgTAG tag : tags) {
                            if (DeviceUtils.allEqualNotBlank(msgTag.getReceived_platform(), tag.getReceived_platform())) {
                                isExist = true;
                            }
                        }
                        if (!isExist) {
                            utils.save(msgTag);
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                    LogUtil.d("dog", "save failure");
                }
                onMsgTagSaved(msgTag, utils);

                clickIntent.setAction("com.velravik.video.sdk.intent.ACTION_INTO_SYS_MSG_2");
                clickIntent.putExtra("extra_msg", pushMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(clickIntent);
    }

    /**
     * 小米推送
     */
    public static void openMiNotification(final Context context, final Intent intent) {
        // Parses the same fields as handleMiPushMsg but writes nothing to the database, unlike the
        // Huawei click path, which stores a tag for system messages.
        Intent clickIntent = new Intent();

        // A missing "msg" extra fails with a NullPointerException on getContent. Nothing here
        // catches it, so no click broadcast is sent.
        MiPushMessage miPushMessage = (MiPushMessage) intent.getSerializableExtra("msg");
        Map map = Json.get().toObject(miPushMessage.getContent(), Map.class);

        int msgType = (int) ((double) ((Double) map.get("msg_type")));
        LogUtil.d("dog", "onNotificationMessageClicked msg_type=" + msgType);
        if (msgType == 0) {
            // 告警消息
            PushMsg pushMsg = new PushMsg();
            pushMsg.setPushId((String) map.get("receiver_id"));
            pushMsg.setMsgId((String) map.get("msg_id"));
            Map msgBody = (Map) map.get("msg_body");
            pushMsg.setMsgBody(Json.get().toJson(msgBody));
            pushMsg.setMsgType(PushMsgType.getMsgType((int) ((double) ((Double) msgBody.get("alert_type")))));
            pushMsg.setAlarmDeviceId((String) msgBody.get("alert_device_id"));
            pushMsg.setDeviceId((String) msgBody.get("alert_device_id"));
            pushMsg.setCreateTime((long) ((double) ((Double) map.get("create_time"))));
            clickIntent.setAction("com.velravik.video.sdk.intent.ACTION_INTO_ALARM_MSG_2");
            clickIntent.putExtra("extra_msg", pushMsg);
        } else if (msgType == 1) {
            // 系统消息
            SdkBaseSysMsg pushMsg = new SdkBaseSysMsg();
            pushMsg.msgId = (String) map.get("msg_id");
            double createTime = (double) ((Double) map.get("create_time"));
            Map msgBody = (Map) map.get("msg_body");


            pushMsg.createTime = (long) createTime;
            pushMsg.msgType = SdkSysMsgType.type((int) ((double) ((Double) msgBody.get("action"))));
            clickIntent.setAction("com.velravik.video.sdk.intent.ACTION_INTO_SYS_MSG_2");
            clickIntent.putExtra("extra_msg", pushMsg);
        }
        // As in openHuaweiNotification, an unrecognised msg_type still sends clickIntent, with
        // nothing in it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(clickIntent);

    }


    /**
     * Single funnel from the receiver into handleNewMsg for the new-message callbacks of every
     * platform.
     */
    public static void dispatchNewMsg(Context context, Intent intent) {
        handleNewMsg(context, intent);
    }

    public static boolean isPushEnabled() {
        return pushEnabled;
    }

    /**
     * Handles XiaoMi command results. For "register", a result code of 0 counts as success: the
     * first command argument is taken as the token and reported under the XiaoMi channel. Other
     * results and commands are only logged, and with no arguments the reported token is null.
     */
    public static void handleRegisterResult(Intent intent) {
        MiPushCommandMessage commandMessage = (MiPushCommandMessage) intent.getSerializableExtra("msg");
        String command = commandMessage.getCommand();
        List<String> arguments = commandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        if ("register".equals(command)) {
            if (commandMessage.getResultCode() == 0L) {
                log = "register_success\t token:" + cmdArg1;
                reportPushToken(PushChanel.XIAOMI.getChanel(), cmdArg1, PushPipe.NOTIFY_PIPE);
            } else {
                log = "register_fail";
            }
        } else {
            log = commandMessage.getReason();
        }
        LogUtil.d("onReceiveRegisterResult", log);
    }

    /**
     * pushId receives a PushChanel string from every caller here and is sent as the platform id.
     * One PushPlatformInfo is built, with the SDK context's package name used for both the package
     * and the intent URI. Report errors are discarded and success is only logged.
     */
    public static void reportPushToken(String pushId, String token, PushPipe pushPipe) {
        List<PushPlatformInfo> list = new ArrayList<>();
        PushPlatformInfo pushPlatformInfo = new PushPlatformInfo();
        pushPlatformInfo.setPushToken(token);
        pushPlatformInfo.setPlatformId(pushId);
        pushPlatformInfo.setAppPackageName(Velravik.get().getBuilder().getContext().getPackageName());
        pushPlatformInfo.setIntentUri(Velravik.get().getBuilder().getContext().getPackageName());
        pushPlatformInfo.setPushPipe(pushPipe);
        list.add(pushPlatformInfo);
        PushStatusService.getInstance().reportPushMetaData(1, list)
                .subscribe(new Subscriber<ReportPushMetaDataResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ReportPushMetaDataResult result) {
                        LogUtil.d("ReportPushMetaDataResult", "push_id:" + pushId + ";result" + result.getReportedResult());
                    }
                });

    }

    /**
     * Hook called after every tag-save attempt, failed ones included; its body is empty. It takes
     * the same tag and DbUtils pair that ReportReceivedSubscriber is constructed with.
     */
    public static void onMsgTagSaved(PushMsgTAG msgTag, DbUtils utils) {
    }

    /**
     * Connects a new HuaweiApiClient with default HUAWEI ID sign-in and blocks the caller for up
     * to 10 seconds, until onConnected or onConnectionFailed releases the latch. On timeout or
     * interrupt it returns anyway, leaving huaweiAvailable as the callbacks last set it; a
     * suspension does not release the latch.
     */
    public static void initHuaweiClient(Context context) {
        HuaweiIdSignInOptions authParams = new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN).build();

        String showlog = "checkHw,thread = " + Thread.currentThread().getName();

        /**
         * 阻塞式 Connect
         */

        final CountDownLatch latch = new CountDownLatch(1);
        huaweiClient = new HuaweiApiClient.Builder(context)
                .addApi(HuaweiId.SIGN_IN_API, authParams)
                .addScope(HuaweiId.HUAEWEIID_BASE_SCOPE)
                .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected() {
                        huaweiAvailable = true;
                        latch.countDown();
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        huaweiAvailable = true;
                    }
                })
                .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        huaweiAvailable = false;
                        setHuaweiClient(null);
                        latch.countDown();
                        String showlog = "onConnectionFailed = " + connectionResult.getErrorCode() + "; " + connectionResult.toString();

                    }
                }).build();
        // connect() runs only after huaweiClient is assigned, so a null set by the failure
        // listener is not overwritten by that assignment.
        huaweiClient.connect();

        try {
            // The boolean returned by await is ignored; callers learn the outcome only through
            // huaweiAvailable.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void setPushEnabled(boolean enable) {
        pushEnabled = enable;
    }

    public static boolean isOverSea() {
        return overSea;
    }

    /**
     * Only isOverSea reads this, and filterPushPlatforms merely logs it. selectPushPlatformAsync
     * takes its own overSEA argument instead.
     */
    public static void setOverSea(boolean overSea) {
        PushMessageHandler.overSea = overSea;
    }


    /**
     * Returns at most two platforms: one primary, plus Velravik. Examples: offered {Velravik, FCM,
     * XiaoMi} on any phone gives [FCM, Velravik]. Offered {Velravik, XiaoMi, Huawei} on a HONOR phone
     * gives [Huawei, Velravik]. A Xiaomi phone offered no XiaoMi gives [Velravik].
     */
    public static List<Integer> filterPushPlatforms(Context context, List<Integer> offeredPlatforms) {
        // overSea is only logged; the choice below depends on the offered list and Build.BRAND.
        LogUtil.d("dog", "isIsOverSea==" + isOverSea());

        List<Integer> selectedPlatforms = new ArrayList<>();
        String brand = Build.BRAND;
        // FCM takes priority over every brand rule whenever the server offered it.
        if (offeredPlatforms.contains(PushPlatform.FCM.value())) {
            selectedPlatforms.add(PushPlatform.FCM.value());
        } else if ("Xiaomi".equalsIgnoreCase(brand)) {
            // Brand checks ignore case, so "xiaomi" matches too. Without XiaoMi on offer, the
            // primary falls back to Velravik.
            selectedPlatforms.add((offeredPlatforms.contains(PushPlatform.XiaoMi.value()) ? PushPlatform.XiaoMi : PushPlatform.Velravik).value());
        } else if ("HUAWEI".equalsIgnoreCase(brand) || "HONOR".equalsIgnoreCase(brand)) {
            // HUAWEI and HONOR phones share this rule, with the same fallback to Velravik.
            selectedPlatforms.add((offeredPlatforms.contains(PushPlatform.Huawei.value()) ? PushPlatform.Huawei : PushPlatform.Velravik).value());
        } else {// 其他品牌默认小米
            selectedPlatforms.add((offeredPlatforms.contains(PushPlatform.XiaoMi.value()) ? PushPlatform.XiaoMi : PushPlatform.Velravik).value());
        }
        // Guarantees Velravik is present without adding it twice when the primary already fell back
        // to Velravik.
        if (!selectedPlatforms.contains(PushPlatform.Velravik.value())) {
            selectedPlatforms.add(PushPlatform.Velravik.value());
        }
        for (Integer integer : selectedPlatforms) {
            LogUtil.d("dog", "filterPushPlatform=" + integer);
        }
        return selectedPlatforms;
    }

    /**
     * Reports the token from the "token" extra and ignores a null or empty one. This is the only
     * place a Huawei token reaches reportPushToken.
     */
    public static void handleHuaweiToken(Intent intent) {
        String huaweiToken = intent.getStringExtra("token");
        if (!TextUtils.isEmpty(huaweiToken)) {
            reportPushToken(PushChanel.HUAWEI.getChanel(), huaweiToken, PushPipe.NOTIFY_PIPE);
        }

    }

    /**
     * Stores the tag under the same rule as saveMsgTagAndNotify but sends no broadcast; the Huawei
     * and XiaoMi alarm paths use it. A DbException propagates to the caller, which logs it.
     */
    public synchronized static void saveMsgTag(Context context, DbUtils utils, PushMsg pushMsg, PushMsgTAG msgTag) throws DbException {
        List<PushMsgTAG> tags = utils.findAll(Selector.from(PushMsgTAG.class).where("msg_id", "=", pushMsg.getMsgId()));
        if (tags == null || tags.size() == 0) {
            LogUtil.d("dog", "save msg tag");
            utils.save(msgTag);

        } else {
            boolean isExist = false;
            for (PushMsgTAG tag : tags) {
                if (DeviceUtils.allEqualNotBlank(msgTag.getReceived_platform(), tag.getReceived_platform())) {
                    isExist = true;
                }
            }
            if (!isExist) {
                utils.save(msgTag);
            }
        }
    }

    /**
     * Fire-and-forget form of selectPushPlatformAsync, passing no callback.
     */
    public static void selectPushPlatform(Context context, String
            pushToken, boolean overSEA) {

        selectPushPlatformAsync(context, pushToken, overSEA, null);

    }

    /**
     * Completion callback for selectPushPlatformAsync. onSuccess fires after register() returns,
     * and onFailure only when the server request errors. If building the candidate list throws,
     * the outer subscriber swallows the exception and neither method is called.
     */
    public interface PushResultCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * subscribeOn(io) moves the whole chain, including the blocking Huawei connect in
     * buildPlatformList, off the subscribing thread. The steps run in order: candidate list,
     * server selection, filterPushPlatformArray, buildPushConfig, buildPushManager, register.
     */
    public static void selectPushPlatformAsync(final Context context, final String pushToken, final boolean overSEA, final
    PushResultCallback callback) {
        Observable
                .just((Object) null)
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object o) {

                        // Blocks for up to 10 seconds inside initHuaweiClient.
                        List<Integer> platformList = buildPlatformList(context, overSEA);

                        PushStatusService.getInstance()
                                .selectPushPlatform(0, PushChanel.PUSH_NEW_VERSION.getChanel(), Build.BRAND, pushToken, platformList)
                                .subscribe(new Subscriber<SelectPushPlatformResult>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                        if (callback != null) {
                                            callback.onFailure();
                                        }
                                    }

                                    @Override
                                    public void onNext(SelectPushPlatformResult pushPlatformResult) {


                                        // Suppose the server returns Velravik, XiaoMi and Huawei
                                        // on a HUAWEI phone. Filtering leaves Huawei then
                                        // Velravik, and a manager configured for those two is
                                        // registered.
                                        int[] pushPlatform = pushPlatformResult.getPlatform();
                                        LogUtil.d("dog", "SelectPushPlatformResult" + Arrays.toString(pushPlatform));

                                        int[] filteredPlatform = PushMessageHandler.filterPushPlatformArray(context, pushPlatform);
                                        LogUtil.d("dog", "finalPlatform" + Arrays.toString(filteredPlatform));
                                        // Each successful selection builds and registers a new
                                        // PushManager2.
                                        buildPushManager(buildPushConfig(context, filteredPlatform)).register();
                                        if (callback != null) {
                                            callback.onSuccess();
                                        }

                                    }
                                });


                        return null;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

    }

    @NonNull
    public static PushManager2.Builder buildPushConfig(Context context, int[] platforms) {
        PushManager2.Builder builder = new PushManager2.Builder(context);
        for (int given : platforms) {
            PushPlatform platform = PushPlatform.getPlatform(given);
            if (platform == PushPlatform.XiaoMi) {
                Context appContext = Velravik.get().getBuilder().getContext();
                PushConfig.Builder miConfigBuilder = new PushConfig.Builder();
                miConfigBuilder.setPlatform(PushPlatform.XiaoMi)
                        .setAppId(MetaDataUtil.getXmAppID(appContext))
                        .setKey(MetaDataUtil.getXmAppKey(appContext));
                builder.addConfig(miConfigBuilder.build());
                LogUtil.d("dog", "XmAppID :" + MetaDataUtil.getXmAppID(appContext));
                // 只记录是否已配置，不输出密钥
                LogUtil.d("dog", "XmAppKey :" + (TextUtils.isEmpty(MetaDataUtil.getXmAppKey(appContext)) ? "" : "***"));

            } else if (platform == PushPlatform.Huawei) {
                // 请求华为推送 token
                if (huaweiClient != null) {

                    // Requests a Huawei token asynchronously with an empty result callback. Huawei
                    // tokens are reported only from the onToken route in buildPushManager.
                    HuaweiPush.HuaweiPushApi.getToken(huaweiClient).setResultCallback(new ResultCallback<TokenResult>() {
                        @Override
                        public void onResult(TokenResult result) {
                        }
                    });
                }
                builder.addConfig(new PushConfig.Builder().setPlatform(PushPlatform.Huawei)
                        .build());

            } else {
                // Velravik, FCM and any other id get a config that carries just the platform.
                builder.addConfig(new PushConfig.Builder().setPlatform(platform)
                        .build());
            }
        }
        return builder;
    }

    /**
     * Candidate list sent to the server, in this order: Velravik, FCM (overseas only), XiaoMi,
     * Huawei (only if connected). With overSEA false and a connected Huawei client it is [Velravik,
     * XiaoMi, Huawei].
     */
    public static List<Integer> buildPlatformList(Context context, boolean overSEA) {
        List<Integer> platformList = new ArrayList<>();
        platformList.add(PushPlatform.Velravik.value());
        if (overSEA) {
            LogUtil.d("dog", "supported google service");

            platformList.add(PushPlatform.FCM.value());
        }
        platformList.add(PushPlatform.XiaoMi.value());
        // Reconnects Huawei on every call, blocking up to 10 seconds, so huaweiAvailable reflects
        // this attempt unless it times out.
        initHuaweiClient(context);
        if (huaweiAvailable) {
            platformList.add(PushPlatform.Huawei.value());
        }
        return platformList;
    }

    /**
     * Boxes the server's ids, applies filterPushPlatforms and unboxes the result in the same
     * order, so the output has one or two entries. A null array fails on iteration.
     */
    public static int[] filterPushPlatformArray(Context context, int[] pushPlatform) {
        List<Integer> platformList = new ArrayList<>();
        for (int platformId : pushPlatform) {
            platformList.add(platformId);
        }
        List<Integer> filterPlatforms = filterPushPlatforms(context, platformList);
        int[] filteredPlatform = new int[filterPlatforms.size()];
        for (int i = 0; i < filterPlatforms.size(); i++) {
            filteredPlatform[i] = filterPlatforms.get(i);
        }
        return filteredPlatform;
    }

    /**
     * Routes each intent by its push_platform extra and, for XiaoMi and Huawei, by its method
     * extra. Velravik and FCM go to dispatch without a method check. Any other combination is
     * ignored.
     */
    public static PushManager2 buildPushManager(PushManager2.Builder builder) {
        return builder.setReceiver(new PushReceiver2() {

            @Override
            public void onMessage(final Context context, final Intent intent) {
                if (intent.getSerializableExtra("push_platform") == PushPlatform.XiaoMi) {
                    // The method extra names the callback that produced the intent. For XiaoMi,
                    // registration results go to handleRegisterResult, pass-through messages go to
                    // dispatch, and clicks go to onMiClick.
                    if (DeviceUtils.allEqualNotBlank("onReceiveRegisterResult", intent.getStringExtra("method"))) {
                        handleRegisterResult(intent);
                    } else if (DeviceUtils.allEqualNotBlank("onReceivePassThroughMessage", intent.getStringExtra("method"))) {
                        dispatchNewMsg(context, intent);

                    } else if (DeviceUtils.allEqualNotBlank("onNotificationMessageClicked", intent.getStringExtra("method"))) {
                        LogUtil.d("dog", "onNotificationMessageClicked callback");
                        onMiClick(context, intent);
                    }
                } else if (intent.getSerializableExtra("push_platform") == PushPlatform.Velravik) {
                    LogUtil.d("dog", "buildPushDog push_platform = Velravik");
                    dispatchNewMsg(context, intent);
                } else if (intent.getSerializableExtra("push_platform") == PushPlatform.Huawei) {
                    LogUtil.d("dog", "HW method==" + intent.getStringExtra("method"));
                    // For Huawei, onToken reports the token, onPushMsg and
                    // onReceivePassThroughMessage both dispatch a new message, and onEvent is
                    // handled as a notification click.
                    if (DeviceUtils.allEqualNotBlank("onToken", intent.getStringExtra("method"))) {
                        handleHuaweiToken(intent);
                    } else if (DeviceUtils.allEqualNotBlank("onPushMsg", intent.getStringExtra("method"))) {
                        dispatchNewMsg(context, intent);
                    } else if (DeviceUtils.allEqualNotBlank("onEvent", intent.getStringExtra("method"))) {
                        onHuaweiClick(context, intent);
                    } else if (DeviceUtils.allEqualNotBlank("onReceivePassThroughMessage", intent.getStringExtra("method"))) {
                        dispatchNewMsg(context, intent);
                    }
                } else if (intent.getSerializableExtra("push_platform") == PushPlatform.FCM) {
                    dispatchNewMsg(context, intent);
                }
            }
        }).build();
    }

    /**
     * Returns an empty string when no id can be read from Velravik, FCM or Huawei intents, or when
     * the platform is unrecognised. The XiaoMi branch returns whatever msg_id holds, null
     * included, and does not catch cast or parse errors.
     */
    public static String getMsgId(Intent intent) {
        // For Velravik and FCM, an action other than the two message actions falls through to the
        // final return.
        if (intent.getSerializableExtra("push_platform") == PushPlatform.Velravik || intent.getSerializableExtra("push_platform") == PushPlatform.FCM) {
            // 告警消息
            if (alarmMsgAction.equals(intent.getAction())) {
                PushMsg pushMsg = (PushMsg) intent.getSerializableExtra(extraMsgKey);
                if (pushMsg == null) {
                    return "";
                }
                return pushMsg.getMsgId();
                // 系统消息
            } else if (sysMsgAction.equals(intent.getAction())) {
                SdkBaseSysMsg pushMsg = (SdkBaseSysMsg) intent.getSerializableExtra(extraMsgKey);
                if (pushMsg == null) {
                    return "";
                }
                return pushMsg.msgId;
            }
        } else if (intent.getSerializableExtra("push_platform") == PushPlatform.XiaoMi) {
            // 小米推送
            MiPushMessage miPushMessage = (MiPushMessage) intent.getSerializableExtra("msg");
            // Parses the content here, and handleMiPushMsg parses it again after the duplicate
            // check.
            Map map = Json.get().toObject(miPushMessage.getContent(), Map.class);
            return (String) map.get("msg_id");
        } else if (intent.getSerializableExtra("push_platform") == PushPlatform.Huawei) {
            // 华为推送
            final String msg = intent.getStringExtra("bundle");
            if (TextUtils.isEmpty(msg)) {
                return "";
            }
            try {

                JSONObject jsonObject = new JSONObject(msg);
                // Reads msg_id from the top level, matching handleHuaweiPushMsg's format. A
                // missing key throws, is caught, and falls through to the final return.
                return jsonObject.getString("msg_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Only the Velravik and FCM alarm receipts reach this, through saveReceivedMsg. A repeat from
     * another platform is stored silently; a repeat from the same platform stores nothing.
     */
    public synchronized static void saveMsgTagAndNotify(Context context, DbUtils utils, PushMsg
            pushMsg, PushMsgTAG msgTag) throws DbException {
        List<PushMsgTAG> tags = utils.findAll(Selector.from(PushMsgTAG.class).where("msg_id", "=", pushMsg.getMsgId()));
        if (tags == null || tags.size() == 0) {
            LogUtil.d("dog", "save msg tag");
            utils.save(msgTag);
            broadcastAlarmMsg(context, pushMsg);
        } else {
            boolean isExist = false;
            for (PushMsgTAG tag : tags) {
                if (DeviceUtils.allEqualNotBlank(msgTag.getReceived_platform(), tag.getReceived_platform())) {
                    isExist = true;
                }
            }
            if (!isExist) {
                utils.save(msgTag);
            }
        }
    }

    public static void broadcastAlarmMsg(Context context, PushMsg pushMsg) {
        // Sent only within the app process through LocalBroadcastManager, under the receipt action
        // plus "_2", with the PushMsg under extraMsgKey.
        Intent intent = new Intent(alarmMsgAction + "_2");
        intent.putExtra(extraMsgKey, pushMsg);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    public static void broadcastSysMsg(Context context, SdkBaseSysMsg pushMsg) {
        // Counterpart of broadcastAlarmMsg for system messages, used only when the first tag for a
        // msg_id is stored.
        Intent intent = new Intent(sysMsgAction + "_2");
        intent.putExtra(extraMsgKey, pushMsg);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


}
