/*
 * Turns the system-message summary response into an unread count and one SDK message built from
 * the latest message. The constructor calls createBy. createBy picks a share, pay or cloud-expiry
 * class from the last message's numeric type code and fills its common fields. It then passes the
 * raw msg_body to the static parsers of GetSysMsgListResultV5 for the type-specific fields. Both
 * accessors return whatever createBy filled: null and 0 if it filled nothing.
 */
package com.velravik.sdk.platform.message.system;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.message.GetSysMsgAbstractResponseV5;
import com.velravik.sdk.platform.response.v5.message.GetSysMsgListResponseV5;

/**
 * 获取系统消息摘要对应的结果
 */

public class GetSysMsgAbstractResultV5 extends PlatformApiResult<GetSysMsgAbstractResponseV5> {

    public GetSysMsgAbstractResultV5(GetSysMsgAbstractResponseV5 response) {
        super(response);
        createBy(response);
    }

    public SdkBaseSysMsg sysMsgAbstract(){
        return sdkMsg;
    }

    public int unreadCount(){
        return unreadCount;
    }

    @Override
    public void createBy(GetSysMsgAbstractResponseV5 response) {
        GetSysMsgAbstractResponseV5.Body body = response.body;

        // The early return also skips unread_count, so unreadCount stays 0 whenever last_msg is
        // missing, even if the server sent a count.
        if(body == null || body.last_msg == null){
            return;
        }
        unreadCount = body.unread_count;

        GetSysMsgListResponseV5.Body sourceMsg = body.last_msg;
        // fill body
        int msgType = sourceMsg.msg_type;

        // Same mapping as getSdkSysMsg: code 1 is a share, codes 2 to 5 are subscription events
        // and code 8 is a cloud-expiry reminder. Any other code, for example 6 or 9, matches no
        // branch and leaves sdkMsg null.
        if(msgType == SdkSysMsgType.SHARE_DEVICE.code){
            SdkShareSysMsg shareMsg = new SdkShareSysMsg();
            shareMsg.msgType = SdkSysMsgType.type(msgType);
            shareMsg.msgId = sourceMsg.msg_id;
            shareMsg.createTime = sourceMsg.create_time;
            // Only an is_read of exactly 1 counts as read; 0 or any other value gives false.
            shareMsg.hasRead = sourceMsg.is_read == 1;
            // A status code outside 0 to 3 yields a null status.
            shareMsg.status = SdkSysMsgHandleStatus.status(sourceMsg.status);
            GetSysMsgListResultV5.addShareMsgBody(shareMsg, sourceMsg.msg_body);
            this.sdkMsg = shareMsg;
        } else if(msgType == SdkSysMsgType.SUBSCRIBE_PAY_SUCCESS.code
                || msgType == SdkSysMsgType.SUBSCRIBE_CANCEL_SUCCESS.code
                || msgType == SdkSysMsgType.SUBSCRIBE_ARREARS.code
                || msgType == SdkSysMsgType.SUBSCRIBE_CHARGE_SUCCESS.code){
            SdkPaySysMsg payMsg = new SdkPaySysMsg();
            payMsg.msgType = SdkSysMsgType.type(msgType);
            payMsg.msgId = sourceMsg.msg_id;
            payMsg.createTime = sourceMsg.create_time;
            payMsg.hasRead = sourceMsg.is_read == 1;
            payMsg.status = SdkSysMsgHandleStatus.status(sourceMsg.status);
            GetSysMsgListResultV5.addPayMsgBody(payMsg, sourceMsg.msg_body);
            this.sdkMsg = payMsg;
        } else if(msgType == SdkSysMsgType.CLOUD_EXPIRE_REMIND.code){
            SdkCloudExpireSysMsg expireMsg = new SdkCloudExpireSysMsg();
            expireMsg.msgType = SdkSysMsgType.type(msgType);
            expireMsg.msgId = sourceMsg.msg_id;
            expireMsg.createTime = sourceMsg.create_time;
            expireMsg.hasRead = sourceMsg.is_read == 1;
            expireMsg.status = SdkSysMsgHandleStatus.status(sourceMsg.status);
            GetSysMsgListResultV5.addCloudExpireMsgBody(expireMsg, sourceMsg.msg_body);
            this.sdkMsg = expireMsg;
        }
    }

    public SdkBaseSysMsg sdkMsg;
    public int unreadCount;
}
