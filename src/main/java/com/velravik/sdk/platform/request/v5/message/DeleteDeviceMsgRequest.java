/*
 * Builds a request to delete one device's messages, picked by the device id and a list of creation
 * times held in the Body.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

public class DeleteDeviceMsgRequest extends V5BaseRequest {
    public Body body = new Body();

    public DeleteDeviceMsgRequest(int requestId, String device_id, List<Long> create_times) {
        super("DeleteDeviceMsg", requestId);
        body.device_id = device_id;
        body.create_times = create_times;
    }

    public class Body {
        public String device_id;
        /**
         * The elements are Long, so time values outside the int range fit; the list is stored
         * unchanged.
         */
        public List<Long> create_times;
    }
}
