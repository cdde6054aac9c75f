/*
 * Collects a device id, a command, a query offset, an end time and an hour count into a body sent
 * under the name "GetDataArchiveHour"; verifyParameters accepts any values.
 */
package com.velravik.sdk.platform.request.iotdevice;

import com.velravik.sdk.platform.base.V4BaseRequest;
import com.velravik.sdk.platform.constant.iotdevice.QueryArgType;
import com.velravik.sdk.platform.constant.iotdevice.SupportControlCmd;

public class GetDataStatisticsRequest extends V4BaseRequest {

    public Body body = new Body();

    public GetDataStatisticsRequest(int sequenceId, String now_device_id, SupportControlCmd now_cmd_id, QueryArgType now_cmd_offset, long end_time, int hours) {
        super("GetDataArchiveHour", sequenceId);
        body.device_id = now_device_id;
        // The two typed arguments become plain values here, getCmd giving a string and getType an
        // int; a null now_cmd_id or now_cmd_offset throws NullPointerException.
        body.cmd_id = now_cmd_id.getCmd();
        body.cmd_offset = now_cmd_offset.getType();
        body.end_time = end_time;
        body.hours = hours;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    public class Body {
        public String device_id;
        public String cmd_id;
        public int cmd_offset;
        public long end_time;
        public int hours;
    }
}
