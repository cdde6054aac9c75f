package com.velravik.sdk.platform.result.push;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.push.SelectPushPlatformResponse;

/**
 * 平台为本机选定的推送通道编号，没有时为空数组
 */
public class SelectPushPlatformResult extends PlatformApiResult<SelectPushPlatformResponse> {

    public int[] platform;

    public SelectPushPlatformResult(SelectPushPlatformResponse response) {
        super(response);
    }

    public int[] getPlatform() {
        return platform;
    }

    @Override
    public void createBy(SelectPushPlatformResponse response) {
        platform = new int[0];
        if (response != null && response.body != null && response.body.platform != null) {
            platform = response.body.platform;
        }
    }
}
