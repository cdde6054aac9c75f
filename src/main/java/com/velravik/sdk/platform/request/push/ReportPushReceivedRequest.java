package com.velravik.sdk.platform.request.push;

import android.text.TextUtils;

import com.velravik.sdk.database.xutils.annotation.Column;
import com.velravik.sdk.database.xutils.annotation.Id;
import com.velravik.sdk.database.xutils.annotation.Table;
import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * 上报某条推送已经从某个推送通道收到
 */
public class ReportPushReceivedRequest extends V5BaseRequest {

    public Body body = new Body();

    public ReportPushReceivedRequest(int seq, PushMsgTAG tag) {
        super("ReportPushReceived", seq);
        body.msg_id = tag.msg_id;
        body.user_id = tag.user_id;
        body.client_type = tag.client_type;
        body.received_platform = tag.received_platform;
        body.device_id = tag.device_id;
    }

    @Override
    public boolean verifyParameters() {
        return !TextUtils.isEmpty(body.msg_id);
    }

    public class Body {
        public String msg_id;
        public String user_id;
        public int client_type;
        public String received_platform;
        public String device_id;
    }

    /**
     * 收到的一条推送在本地的记录：消息 id 和收到它的推送通道区分一条记录，reported 为已上报次数
     */
    @Table(name = "push_msg_tag")
    public static class PushMsgTAG {
        @Id
        public int id;
        @Column(column = "msg_id")
        public String msg_id;
        @Column(column = "user_id")
        public String user_id;
        @Column(column = "client_type")
        public int client_type;
        @Column(column = "received_platform")
        public String received_platform;
        @Column(column = "device_id")
        public String device_id;
        @Column(column = "reported")
        public int reported;

        public PushMsgTAG() {
        }

        public PushMsgTAG(String msgId, String userId, int clientType, int receivedPlatform, String deviceId) {
            this.msg_id = msgId;
            this.user_id = userId;
            this.client_type = clientType;
            this.received_platform = String.valueOf(receivedPlatform);
            this.device_id = deviceId;
        }

        public String getMsg_id() {
            return msg_id;
        }

        public String getReceived_platform() {
            return received_platform;
        }

        public int getReported() {
            return reported;
        }

        public void setReported(int reported) {
            this.reported = reported;
        }
    }
}
