package com.velravik.sdk.platform.request.cloud;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Asks the cloud recordings of one device channel that start between two moments (seconds).
 */
public class UserDeviceRecordListRequest extends V5BaseRequest {

    public Body body = new Body();

    public UserDeviceRecordListRequest(int sequence, String deviceId, int channel, long startTime, long endTime) {
        super("UserDeviceRecordList", sequence);
        body.device_id = deviceId;
        body.chan_no = channel;
        body.start_time = startTime;
        body.end_time = endTime;
    }

    public class Body {
        public String device_id;
        public int chan_no;
        public long start_time;
        public long end_time;
    }
}
