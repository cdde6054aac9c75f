/*
 * Builds a "DeleteTerminalDevice" request naming one terminal device by id. The base constructor
 * is called without a sequence number.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class DeleteDeviceRecordRequest extends V5BaseRequest {
    public Body body = new Body();

    public DeleteDeviceRecordRequest(String terminal_device_id) {
        super("DeleteTerminalDevice");
        body.terminal_device_id = terminal_device_id;
    }

    public class Body {
        public String terminal_device_id;
    }
}
