/*
 * Copies the bind-check answer from a CheckBindWechatPushResponse into two public fields, binded
 * and wechatName, right after the base constructor has taken the response.
 */
package com.velravik.sdk.platform.result.v5.push;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.push.CheckBindWechatPushResponse;

public class CheckBindWechatPushResult extends PlatformApiResult<CheckBindWechatPushResponse> {

    public boolean binded;

    public String wechatName;

    public CheckBindWechatPushResult(CheckBindWechatPushResponse checkBindWechatPushResponse) {
        super(checkBindWechatPushResponse);
        // Runs after super so the fields reflect this response; a null response or a missing body
        // leaves binded false and wechatName null.
        createBy(checkBindWechatPushResponse);
    }

    public String getWechatName() {
        return wechatName;
    }

    public boolean isBinded() {
        return binded;
    }

    @Override
    public void createBy(CheckBindWechatPushResponse response) {
        if (response != null && response.body!=null) {
            this.binded = response.body.binded;
            this.wechatName = response.body.wechat_name;
        }
    }
}
