/*
 * Builds a map from message id to whether that message has a linked recording, filled from the
 * reply when the constructor runs createBy. The map stays null when the code is nonzero or the
 * body is missing.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.cloud.CheckMsgIsLinkRecordResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @hide
 */
public class CheckMsgIsLinkRecordResult extends PlatformApiResult<CheckMsgIsLinkRecordResponse> {

    public Map<String, Boolean> isLinkRecordMap;

    public CheckMsgIsLinkRecordResult(CheckMsgIsLinkRecordResponse bean) {
        super(bean);
        createBy(bean);
    }

    /**
     * 消息id对应是否关联录像
     *
     * @hide
     */
    public Map<String, Boolean> getIsLinkRecordMap() {
        return isLinkRecordMap;
    }

    @Override
    public void createBy(CheckMsgIsLinkRecordResponse bean) {
        List<CheckMsgIsLinkRecordResponse.Body> data = bean.body;
        if (bean.getCode() != 0 || data == null) {
            return;
        }
        isLinkRecordMap = new HashMap<String, Boolean>();
        for (CheckMsgIsLinkRecordResponse.Body body : data) {
            // Any nonzero is_link counts as linked, so 2 gives true as well as 1. A duplicate
            // msg_id keeps the last value.
            isLinkRecordMap.put(body.msg_id, body.is_link != 0);
        }
    }
}
