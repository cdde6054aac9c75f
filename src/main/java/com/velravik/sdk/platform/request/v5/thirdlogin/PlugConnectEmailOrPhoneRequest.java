/*
 * Builds a "PlugConnectEmailOrPhone" request carrying the account to connect (type, phone code,
 * name and password) together with client and device details. The caller supplies language and
 * location. Client id and API type come from the builder behind Velravik.get(), the device fields
 * come from PhoneUtil, and push_id is always empty.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.base.AppType;
import com.velravik.sdk.utils.PhoneUtil;

public class PlugConnectEmailOrPhoneRequest extends V5BaseRequest {

    public Body body = new Body();

    public PlugConnectEmailOrPhoneRequest(int seq, int userType, String phoneCode, String userName, String userPass, String appLang, String location) {
        super("PlugConnectEmailOrPhone", seq);
        // The constructor replaces the Body created by the field initializer, so every field set
        // below lands on this new instance.
        body = new Body();
        body.user_type = userType;
        body.phone_code = phoneCode;
        body.user_name = userName;
        body.user_pass = userPass;
        body.client_id = Velravik.get().getBuilder().getClientId();
        body.app_core = Velravik.get().getBuilder().getApiType().getNum();
        body.app_did = PhoneUtil.getAppDid();
        body.client_type = AppType.ANDROID.getNum();
        body.app_lang = appLang;
        body.location = location;
        body.push_id = "";
        // terminal_device_id repeats the getAppDid() value already used for app_did above.
        body.terminal_device_id = PhoneUtil.getAppDid();
        body.terminal_device_name = PhoneUtil.getModel();
        body.terminal_device_type = PhoneUtil.getTerminalDeviceType();
    }

    public class Body {
        public int user_type;
        public String phone_code;
        public String user_name;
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
