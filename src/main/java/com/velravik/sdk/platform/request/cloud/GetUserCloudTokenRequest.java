package com.velravik.sdk.platform.request.cloud;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Asks for the logged-in user's cloud storage access token.
 */
public class GetUserCloudTokenRequest extends V5BaseRequest {

    public GetUserCloudTokenRequest(int sequence) {
        super("GetUserCloudToken", sequence);
    }
}
