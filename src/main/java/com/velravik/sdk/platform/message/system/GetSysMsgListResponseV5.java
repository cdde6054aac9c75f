/*
 * Describes the GetSysMsgList reply: a list of message entries whose msg_body is kept raw, plus
 * the share and pay shapes that such a body can take. getRelateRequestClass ties this reply to
 * GetSysMsgListRequestV5 from this package.
 */
package com.velravik.sdk.platform.message.system;

import com.velravik.sdk.platform.base.BaseResponse;

import com.google.gson.JsonElement;

import java.util.List;

/**
 * 获取服务器的系统消息应答
 */

public class GetSysMsgListResponseV5 extends BaseResponse {
    public List<Body> body;

    @Override
    public Class<GetSysMsgListRequestV5> getRelateRequestClass() {
        return GetSysMsgListRequestV5.class;
    }

    /**
     * One entry per message; msg_type decides which body shape msg_body holds.
     */
    public class Body{
        public String msg_id;

        public int msg_type;

        /**
         * An int flag rather than a boolean.
         */
        public int is_read;

        public long create_time;

        /**
         * Kept as a raw JsonElement value because its shape depends on msg_type; the result class parses
         * it into ShareMsgBody, PayMsgBody or a cloud-expiry body.
         */
        public JsonElement msg_body;

        public int status;
    }


    /**
     * Static nested, so it can be created without an outer instance, unlike the inner Body class.
     */
    public static class ShareMsgBody {
        public String device_id;

        public String device_name;

        public String sender_id;

        public String sender_name;

        public String receiver_name;

        public int action;
    }

    /**
     * trial_duration is a number that goes with the unit text in trial_duration_unit, while
     * pay_day and money are kept as strings.
     */
    public static class PayMsgBody {
        public String plan_name;
        public String device_name;
        public int trial_duration;
        public String trial_duration_unit;
        public String pay_day;
        public String card_number;
        public String money;
        public String pay_method;
    }
}
