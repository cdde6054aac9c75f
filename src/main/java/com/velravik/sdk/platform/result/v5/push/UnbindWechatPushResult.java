/*
 * Wraps an UnbindWechatPushResponse without reading it: createBy does nothing, so binded stays
 * false and wechatName stays null after construction.
 */
package com.velravik.sdk.platform.result.v5.push;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.push.UnbindWechatPushResponse;

public class UnbindWechatPushResult extends PlatformApiResult<UnbindWechatPushResponse> {

    public boolean binded;

    public String wechatName;

    public UnbindWechatPushResult(UnbindWechatPushResponse unbindWechatPushResponse) {
        super(unbindWechatPushResponse);
        createBy(unbindWechatPushResponse);
    }

    @Override
    public void createBy(UnbindWechatPushResponse response) {

    }
}
