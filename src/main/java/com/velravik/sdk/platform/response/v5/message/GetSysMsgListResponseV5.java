/*
 * Holds the reply to the system message list as a list of entries whose payload stays raw JSON.
 * The three static payload classes describe possible shapes, but nothing here links them to
 * msg_type. A caller therefore picks one and converts msg_body itself.
 */
package com.velravik.sdk.platform.response.v5.message;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.message.system.GetSysMsgListRequestV5;

import com.google.gson.JsonElement;

import java.util.List;

public class GetSysMsgListResponseV5 extends BaseResponse {
    public List<Body> body;

    @Override
    public Class<GetSysMsgListRequestV5> getRelateRequestClass() {
        return GetSysMsgListRequestV5.class;
    }

    public class Body {
        public String msg_id;
        /**
         * msg_body is typed JsonElement, not one of the body classes below.
         */
        public JsonElement msg_body;
        public int msg_type;
        public long create_time;
        public int status;
        public int is_read;
    }

    /**
     * This class is static, unlike Body, so it can be created without an enclosing response
     * instance when converting msg_body on its own.
     */
    public static class ShareMsgBody {
        public int action;
        public String device_id;
        public String device_name;
        public String receiver_name;
        public String sender_id;
        public String sender_name;
    }

    /**
     * Also static. Money, dates and the duration unit are kept as strings, and only the duration
     * is numeric.
     */
    public static class PayMsgBody {
        public String card_number;//序列号
        public String device_name;//设备名称
        public String money;//费用
        public String pay_day;//付费日期
        public String pay_method;//付费方式
        public String plan_name;//套餐名称
        public int trial_duration;//付费时长
        public String trial_duration_unit;//时长单位
    }

    /**
     * Also static. It carries a numeric trial_duration but, unlike PayMsgBody, no unit field.
     */
    public static class CloudExpireMsgBody {
        public String device_name;//设备名称
        public String plan_name;//套餐名称
        public int trial_duration;
    }
}
