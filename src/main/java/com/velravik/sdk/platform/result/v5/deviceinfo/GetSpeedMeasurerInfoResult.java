/*
 * Reads the speed test details from a response: a device id plus the upstream and downstream URLs,
 * which the constructor fills through createBy.
 */
package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.device.GetSpeedMeasurerInfoResponse;

import java.util.List;

public class GetSpeedMeasurerInfoResult extends PlatformApiResult<GetSpeedMeasurerInfoResponse>{
    public String deviceId;
    public String upstreamUrl;
    public String downstreamUrl;


    public GetSpeedMeasurerInfoResult(GetSpeedMeasurerInfoResponse pResponse) {
        super(pResponse);
        createBy(pResponse);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDownstreamUrl() {
        return downstreamUrl;
    }

    public String getUpstreamUrl() {
        return upstreamUrl;
    }

    @Override
    public void createBy(GetSpeedMeasurerInfoResponse pResponse) {
        List<GetSpeedMeasurerInfoResponse.SpeedMeasurerInfo> body = pResponse.body;
        // Only the first body element is used and any others are ignored. A null or empty body
        // leaves all three fields null.
        if(body != null && body.size() > 0){
            GetSpeedMeasurerInfoResponse.SpeedMeasurerInfo speedMeasurerInfo = pResponse.body.get(0);
            deviceId = speedMeasurerInfo.device_id;
            upstreamUrl = speedMeasurerInfo.upstream_url;
            downstreamUrl = speedMeasurerInfo.downstream_url;
        }
    }
}
