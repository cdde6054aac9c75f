package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.response.cloud.GetUserDeviceCloudTokenResponse;

/**
 * 设备云存储的访问凭证，按应答顺序排列
 */
public class GetUserDeviceCloudTokenResult extends GetUserCloudTokenResult {

    public GetUserDeviceCloudTokenResult(GetUserDeviceCloudTokenResponse response) {
        super(response);
    }
}
