package com.velravik.sdk.platform.request.cloud;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Asks the cloud storage state of one device channel.
 */
public class DeviceGetCloudStateRequest extends V5BaseRequest {

    public Body body = new Body();

    public DeviceGetCloudStateRequest(int sequence, String deviceId, int channel) {
        super("DeviceGetCloudState", sequence);
        body.device_id = deviceId;
        body.chan_no = channel;
    }

    public class Body {
        public String device_id;
        public int chan_no;
    }
}
