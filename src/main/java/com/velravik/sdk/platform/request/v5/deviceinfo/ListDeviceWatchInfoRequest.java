/*
 * Builds a "ListDeviceWatchInfo" request on BaseRequest for one device.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseRequest;

public class ListDeviceWatchInfoRequest extends BaseRequest {
    public Body body = new Body();

    public ListDeviceWatchInfoRequest(int sequence, String device_id) {
        super("ListDeviceWatchInfo", sequence);
        body.device_id = device_id;
        // The end time is the construction moment in epoch milliseconds, so a request reused later
        // still carries its original time.
        body.end_time = System.currentTimeMillis();
        // The count is fixed at 500 and cannot be set through the constructor.
        body.total_num = 500;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    public class Body {
        public String device_id;
        public long end_time;
        public int total_num;
    }
}
