/*
 * Builds a request that sets read times for device messages. Each SetTimeRead entry pairs a device
 * id and a message type with a read time.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

public class SetDevMsgReadTimeRequest extends V5BaseRequest {
    public Body body = new Body();

    public SetDevMsgReadTimeRequest(int requestId, List<SetTimeRead> setTimeReads) {
        super("SetDevMsgReadTime", requestId);
        body.setTimeReads = setTimeReads;
    }

    public class Body {
        public List<SetTimeRead> setTimeReads;
    }

    /**
     * SetTimeRead is a non-static inner class, so creating an entry needs an enclosing request
     * instance.
     */
    public class SetTimeRead {
        public String device_id;
        public int msg_type;
        public long read_time;


    }

}
