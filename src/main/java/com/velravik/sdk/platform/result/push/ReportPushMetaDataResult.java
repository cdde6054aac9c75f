package com.velravik.sdk.platform.result.push;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.push.ReportPushMetaDataResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报推送平台信息的结果：推送平台 id 到上报结果 (reported) 的映射
 */
public class ReportPushMetaDataResult extends PlatformApiResult<ReportPushMetaDataResponse> {

    public Map<String, Integer> reportedResult;

    public ReportPushMetaDataResult(ReportPushMetaDataResponse response) {
        super(response);
    }

    public Map<String, Integer> getReportedResult() {
        return reportedResult;
    }

    @Override
    public void createBy(ReportPushMetaDataResponse response) {
        reportedResult = new HashMap<>();
        if (response != null && response.body != null) {
            for (ReportPushMetaDataResponse.Body body : response.body) {
                reportedResult.put(body.platform_id, body.reported);
            }
        }
    }
}
