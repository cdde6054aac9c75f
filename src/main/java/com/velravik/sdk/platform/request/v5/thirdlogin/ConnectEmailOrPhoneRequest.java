/*
 * Builds a "ConnectEmailOrPhone" request that joins a check code and password from the caller with
 * client and device details gathered while the constructor runs. Client id and API type come from
 * the builder behind Velravik.get(), and device id, model and terminal type come from PhoneUtil.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.base.AppType;
import com.velravik.sdk.utils.PhoneUtil;

public class ConnectEmailOrPhoneRequest extends V5BaseRequest {
    public Body body = new Body();

    public ConnectEmailOrPhoneRequest(int seq, String check_code, String user_pass, String location) {
        super("ConnectEmailOrPhone", seq);
        body.check_code = check_code;
        body.user_pass = user_pass;
        body.client_id = Velravik.get().getBuilder().getClientId();
        body.app_core = Velravik.get().getBuilder().getApiType().getNum();
        // The same PhoneUtil.getAppDid() value fills both app_did and terminal_device_id below.
        body.app_did = PhoneUtil.getAppDid();
        body.client_type = AppType.ANDROID.getNum();
        // Language and push id have no matching parameters and are always empty strings.
        body.app_lang = "";
        body.location = location;
        body.push_id = "";
        body.terminal_device_id = PhoneUtil.getAppDid();
        body.terminal_device_name = PhoneUtil.getModel();
        body.terminal_device_type = PhoneUtil.getTerminalDeviceType();
    }

    public class Body {
        public String check_code;
        public String user_pass;
        public String client_id;
        public int app_core;
        public String app_did;
        public int client_type;
        public String app_lang;
        public String location;
        public String push_id;
        public String terminal_device_id;
        public String terminal_device_name;
        public String terminal_device_type;
    }
}
