/*
 * Carries a hub device id, a sub-device id and a new sub-device name under the name
 * "EditInfraredDevice"; values are stored as given, without checks.
 */
package com.velravik.sdk.platform.request.iotdevice;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * No verifyParameters override here, so any validation comes from V5BaseRequest.
 */
public class EditInfraredDeviceRequest extends V5BaseRequest {
    public Body body = new Body();

    public EditInfraredDeviceRequest(int sequenceId, String hub_device_id, String sub_device_id, String sub_device_name) {
        super("EditInfraredDevice", sequenceId);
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
