/*
 * Carries a hub device id, a name for the new sub-device and a class code under
 * "InfraredHubAddDevice"; unlike the edit and delete requests, no sub-device id is sent.
 */
package com.velravik.sdk.platform.request.iotdevice;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class InfraredHubAddDeviceRequest extends V5BaseRequest {
    public Body body = new Body();

    public InfraredHubAddDeviceRequest(int sequenceId, String hub_device_id, String sub_device_name, String class_code) {
        super("InfraredHubAddDevice", sequenceId);
        body.hub_device_id = hub_device_id;
        body.sub_device_name = sub_device_name;
        body.class_code = class_code;
    }

    public class Body {
        public String hub_device_id;
        public String sub_device_name;
        public String class_code;
    }
}
