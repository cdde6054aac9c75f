package com.velravik.sdk.platform.result.push;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.push.ReportPushReceivedResponse;

/**
 * 上报推送已收到的结果。应答没有 body，平台返回成功即表示已上报。
 */
public class ReportPushReceivedResult extends PlatformApiResult<ReportPushReceivedResponse> {

    public ReportPushReceivedResult(ReportPushReceivedResponse response) {
        super(response);
    }

    @Override
    public void createBy(ReportPushReceivedResponse response) {
    }
}
