/*
 * Builds a "GetDataArchiveHour" request for one device and command.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class GetDataArchiveHourRequest extends V5BaseRequest {

    public Body body = new Body();

    /**
     * The end time and hour count are stored as given. Whether the count is zero or negative is
     * not checked here.
     */
    public GetDataArchiveHourRequest(int sequence, String device_id, String cmd_id,
            int cmd_offset, long end_time, int hours) {
        super("GetDataArchiveHour", sequence);
        body.device_id = device_id;
        body.cmd_id = cmd_id;
        body.cmd_offset = cmd_offset;
        body.end_time = end_time;
        body.hours = hours;
    }

    /**
     * This mirrors the day request, except that the span field is named hours.
     */
    public class Body {
        public String device_id;
        public String cmd_id;
        public int cmd_offset;
        public long end_time;
        public int hours;
    }

}
