/*
 * Builds a device id list request with the command name "DeviceCheckIsAdded", which differs from
 * the class name.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

public class DeviceCheckIsAddRequest extends V5BaseRequest {

    public Body body = new Body();

    public DeviceCheckIsAddRequest(int sequence, List<String> device_ids, int cmdLowByteRange,
            int cmdHighByteRange) {
        // The caller supplies both range arguments, which are passed straight to the base
        // constructor.
        super("DeviceCheckIsAdded", sequence, cmdLowByteRange, cmdHighByteRange);
        body.device_ids = device_ids;
    }

    public class Body {
        public List<String> device_ids;
    }
}
