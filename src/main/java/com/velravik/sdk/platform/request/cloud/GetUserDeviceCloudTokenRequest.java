package com.velravik.sdk.platform.request.cloud;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Asks for the cloud storage access token covering the logged-in user's devices.
 */
public class GetUserDeviceCloudTokenRequest extends V5BaseRequest {

    public GetUserDeviceCloudTokenRequest(int sequence) {
        super("GetUserDeviceCloudToken", sequence);
    }
}
