/*
 * Builds an "EmailOrPhoneCheck" request from a password and check code, adding this device's
 * identity read from PhoneUtil during construction.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.utils.PhoneUtil;

public class EmailOrPhoneCheckRequest extends V5BaseRequest {
    public Body body = new Body();

    public EmailOrPhoneCheckRequest(int seq, String user_pass, String check_code) {
        super("EmailOrPhoneCheck", seq);
        body.user_pass = user_pass;
        body.check_code = check_code;
        // The device id, model and terminal type are read on each construction rather than passed
        // in, so a caller cannot name a different device.
        body.terminal_device_id = PhoneUtil.getAppDid();
        body.terminal_device_name = PhoneUtil.getModel();
        body.terminal_device_type = PhoneUtil.getTerminalDeviceType();
    }

    public class Body {
        public String user_pass;
        public String check_code;
        public String terminal_device_id;
        public String terminal_device_name;
        public String terminal_device_type;
    }
}
