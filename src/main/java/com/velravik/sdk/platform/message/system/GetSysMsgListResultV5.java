/*
 * Converts a GetSysMsgList reply into a list of SDK message objects. The constructor calls
 * createBy, which passes each entry to getSdkSysMsg. getSdkSysMsg picks a subclass by the numeric
 * msg_type and fills the common id, time, read flag and status. It then hands the raw msg_body to
 * one of three static parsers, which deserialize it through Json and copy its fields. The parsers
 * are public and static, and GetSysMsgAbstractResultV5 calls them for its single message.
 */
package com.velravik.sdk.platform.message.system;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.message.GetSysMsgListResponseV5;
import com.velravik.sdk.platform.constant.v3.message.ShareActionType;
import com.velravik.sdk.utils.Json;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取服务器系统消息的结果
 */

public class GetSysMsgListResultV5 extends PlatformApiResult<GetSysMsgListResponseV5> {

    public GetSysMsgListResultV5(GetSysMsgListResponseV5 response) {
        super(response);
        createBy(response);
    }

    public List<SdkBaseSysMsg> messages(){
        return systemMsgs;
    }

    @Override
    public void createBy(GetSysMsgListResponseV5 response) {
        List<GetSysMsgListResponseV5.Body> body = response.body;
        // A missing list returns before systemMsgs is created, so messages() then returns null
        // rather than an empty list.
        if(body == null)
            return;

        systemMsgs = new ArrayList<>();
        for(GetSysMsgListResponseV5.Body sourceMsg : body){
            // fill body
            SdkBaseSysMsg sdkMsg = getSdkSysMsg(sourceMsg);
            // Null means a null entry or an unsupported type code; such entries are dropped. For
            // example, entries with types 1, 9 and 2 produce a list of two messages.
            if(sdkMsg != null){
                systemMsgs.add(sdkMsg);
            }
        }
    }

    /**
     * Returns null for a null entry and for any type code other than 1 to 5 or 8. Codes 6, 7 and 9
     * have enum constants but no branch here.
     */
    public static SdkBaseSysMsg getSdkSysMsg(GetSysMsgListResponseV5.Body sourceMsg) {
        if(sourceMsg == null){
            return null;
        }
        int msgType = sourceMsg.msg_type;

        // Each branch repeats the same five common-field assignments before calling its parser. A
        // new type needs a branch here and another in GetSysMsgAbstractResultV5.
        if(msgType == SdkSysMsgType.SHARE_DEVICE.code){
            SdkShareSysMsg shareMsg = new SdkShareSysMsg();
            shareMsg.msgType = SdkSysMsgType.type(msgType);
            shareMsg.msgId = sourceMsg.msg_id;
            shareMsg.createTime = sourceMsg.create_time;
            // Only exactly 1 counts as read.
            shareMsg.hasRead = sourceMsg.is_read == 1;
            // Codes outside 0 to 3 give a null status.
            shareMsg.status = SdkSysMsgHandleStatus.status(sourceMsg.status);
            addShareMsgBody(shareMsg, sourceMsg.msg_body);
            return shareMsg;
        } else if(msgType == SdkSysMsgType.SUBSCRIBE_PAY_SUCCESS.code
                || msgType == SdkSysMsgType.SUBSCRIBE_CANCEL_SUCCESS.code
                || msgType == SdkSysMsgType.SUBSCRIBE_ARREARS.code
                || msgType == SdkSysMsgType.SUBSCRIBE_CHARGE_SUCCESS.code){
            // All four subscription codes share SdkPaySysMsg; msgType records which event it was.
            SdkPaySysMsg payMsg = new SdkPaySysMsg();
            payMsg.msgType = SdkSysMsgType.type(msgType);
            payMsg.msgId = sourceMsg.msg_id;
            payMsg.createTime = sourceMsg.create_time;
            payMsg.hasRead = sourceMsg.is_read == 1;
            payMsg.status = SdkSysMsgHandleStatus.status(sourceMsg.status);
            addPayMsgBody(payMsg, sourceMsg.msg_body);
            return payMsg;
        } else if(msgType == SdkSysMsgType.CLOUD_EXPIRE_REMIND.code){
            SdkCloudExpireSysMsg expireMsg = new SdkCloudExpireSysMsg();
            expireMsg.msgType = SdkSysMsgType.type(msgType);
            expireMsg.msgId = sourceMsg.msg_id;
            expireMsg.createTime = sourceMsg.create_time;
            expireMsg.hasRead = sourceMsg.is_read == 1;
            expireMsg.status = SdkSysMsgHandleStatus.status(sourceMsg.status);
            addCloudExpireMsgBody(expireMsg, sourceMsg.msg_body);
            return expireMsg;
        }
        return null;
    }

    /**
     * body must not be null, since body.toString() is called before any check. If Json returns null,
     * shareMsg keeps only its common fields.
     */
    public static void addShareMsgBody(SdkShareSysMsg shareMsg, JsonElement body){
        GetSysMsgListResponseV5.ShareMsgBody shareMsgBody = Json.get().toObject(body.toString(), GetSysMsgListResponseV5.ShareMsgBody.class);
        if(shareMsgBody != null){
            shareMsg.deviceId = shareMsgBody.device_id;
            shareMsg.deviceName = shareMsgBody.device_name;
            shareMsg.senderId = shareMsgBody.sender_id;
            shareMsg.senderName = shareMsgBody.sender_name;
            shareMsg.receiverName = shareMsgBody.receiver_name;
            // The numeric action is converted through ShareActionType instead of being copied as
            // an int.
            shareMsg.shareType = ShareActionType.type(shareMsgBody.action);
        }
    }

    public static void addPayMsgBody(SdkPaySysMsg payMsg, JsonElement body){
        // Same rules as addShareMsgBody: body must not be null, and a null parse leaves payMsg
        // with only its common fields.
        GetSysMsgListResponseV5.PayMsgBody payMsgBody = Json.get().toObject(body.toString(), GetSysMsgListResponseV5.PayMsgBody.class);
        if(payMsgBody != null){
            payMsg.serviceName = payMsgBody.plan_name;
            payMsg.deviceName = payMsgBody.device_name;
            // The duration number and its unit text are copied into separate fields; nothing
            // combines or converts them.
            payMsg.trailTimeSize = payMsgBody.trial_duration;
            payMsg.trailTimeUnit = payMsgBody.trial_duration_unit;
            payMsg.payDay = payMsgBody.pay_day;
            payMsg.cardNumber = payMsgBody.card_number;
            payMsg.money = payMsgBody.money;
            payMsg.payMethod = payMsgBody.pay_method;
        }
    }

    /**
     * body must not be null here either. A null parse leaves expireMsg with only its common
     * fields; otherwise three fields are copied into the snake_case fields of
     * SdkCloudExpireSysMsg.
     */
    public static void addCloudExpireMsgBody(SdkCloudExpireSysMsg expireMsg, JsonElement body){
        com.velravik.sdk.platform.response.v5.message.GetSysMsgListResponseV5.CloudExpireMsgBody expireMsgBody = Json.get().toObject(body.toString(), com.velravik.sdk.platform.response.v5.message.GetSysMsgListResponseV5.CloudExpireMsgBody.class);
        if(expireMsgBody != null){
            expireMsg.trial_duration = expireMsgBody.trial_duration;
            expireMsg.plan_name = expireMsgBody.plan_name;
            expireMsg.device_name = expireMsgBody.device_name;
        }
    }

    /**
     * Null until createBy receives a non-null list.
     */
    public List<SdkBaseSysMsg> systemMsgs;

}
