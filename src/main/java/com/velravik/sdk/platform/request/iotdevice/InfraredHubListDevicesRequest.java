/*
 * Names a single hub device in an "InfraredHubListDevices" request; the id is stored unchecked,
 * and validation is left to V5BaseRequest.
 */
package com.velravik.sdk.platform.request.iotdevice;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class InfraredHubListDevicesRequest extends V5BaseRequest {
    public Body body = new Body();

    public InfraredHubListDevicesRequest(int sequenceId, String hub_device_id) {
        super("InfraredHubListDevices", sequenceId);
        body.hub_device_id = hub_device_id;
    }

    public class Body {
        public String hub_device_id;
    }
}
