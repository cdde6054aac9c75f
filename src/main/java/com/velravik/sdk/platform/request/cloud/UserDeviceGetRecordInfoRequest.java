package com.velravik.sdk.platform.request.cloud;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Asks where the cloud recording of one device channel that covers a moment is stored.
 */
public class UserDeviceGetRecordInfoRequest extends V5BaseRequest {

    public Body body = new Body();

    public UserDeviceGetRecordInfoRequest(int sequence, String deviceId, int channel, long time) {
        super("UserDeviceGetRecordInfo", sequence);
        body.device_id = deviceId;
        body.chan_no = channel;
        body.start_time = time;
    }

    public class Body {
        public String device_id;
        public int chan_no;
        public long start_time;
    }
}
