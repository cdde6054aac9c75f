/*
 * Builds a "GetDeviceRegCode" request that carries only a sequence number and an empty body
 * object.
 */
package com.velravik.sdk.platform.request.v5.airlink;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class GetDeviceRegCodeRequest extends V5BaseRequest {

    public Body body = new Body();

    public GetDeviceRegCodeRequest(int sequence) {
        super("GetDeviceRegCode", sequence);
    }

    public class Body {}
}
