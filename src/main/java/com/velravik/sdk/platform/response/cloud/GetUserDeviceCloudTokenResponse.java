package com.velravik.sdk.platform.response.cloud;

import com.velravik.sdk.platform.request.cloud.GetUserDeviceCloudTokenRequest;

/**
 * The device cloud token reply: the same body as the user's cloud token reply.
 */
public class GetUserDeviceCloudTokenResponse extends GetUserCloudTokenResponse {

    @Override
    public Class<GetUserDeviceCloudTokenRequest> getRelateRequestClass() {
        return GetUserDeviceCloudTokenRequest.class;
    }
}
