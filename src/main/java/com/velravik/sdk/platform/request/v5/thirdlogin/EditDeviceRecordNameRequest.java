/*
 * Builds a "TerminalDeviceEdit" request carrying a terminal device id and its new name. Like the
 * delete request, it passes no sequence number to the base constructor.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class EditDeviceRecordNameRequest extends V5BaseRequest {
    public Body body = new Body();

    public EditDeviceRecordNameRequest(String terminal_device_id, String terminal_new_name) {
        super("TerminalDeviceEdit");
        body.terminal_device_id = terminal_device_id;
        body.terminal_new_name = terminal_new_name;
    }

    public class Body {
        public String terminal_device_id;
        public String terminal_new_name;
    }
}
