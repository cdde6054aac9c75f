/*
 * Carries a hub device id plus the sub-device's id and name under "InfraredHubDelDevice"; fields
 * are copied straight from the constructor, and validation is left to V5BaseRequest.
 */
package com.velravik.sdk.platform.request.iotdevice;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class InfraredHubDelDeviceRequest extends V5BaseRequest {
    public Body body = new Body();

    public InfraredHubDelDeviceRequest(int sequenceId, String hub_device_id, String sub_device_id, String sub_device_name) {
        super("InfraredHubDelDevice", sequenceId);
        body.hub_device_id = hub_device_id;
        body.sub_device_id = sub_device_id;
        body.sub_device_name = sub_device_name;
    }

    public class Body {
        public String hub_device_id;
        public String sub_device_id;
        public String sub_device_name;
    }
}
