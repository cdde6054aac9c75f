/*
 * Builds a "ProduceAccessToken" request from a third-party token or code plus profile data,
 * combined with client details from the builder behind Velravik.get() and device details from
 * PhoneUtil. Fields with no matching parameter are fixed: refresh token, language, location and
 * push id are empty strings, client type is the Android number, and third_mode keeps its
 * initializer value.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.base.AppType;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.utils.PhoneUtil;

public class ProduceAccessTokenRequest extends V5BaseRequest {

    public Body body = new Body();

    public ProduceAccessTokenRequest(int seq, AccountType type, String third_token_or_code, int third_expires_in, int terminal_check, String third_nick_name, String appId, String third_figure_url) {
        super("ProduceAccessToken", seq);
        // type must be non-null, because getType() is called on it first.
        body.account_type = type.getType();
        body.core_code = Velravik.get().getBuilder().getEnterpriseCode();
        body.client_id = Velravik.get().getBuilder().getClientId();
        body.client_type = AppType.ANDROID.getNum();
        body.app_core = Velravik.get().getBuilder().getApiType().getNum();
        body.app_lang = "";
        body.app_did = PhoneUtil.getAppDid();

        body.third_expires_in = third_expires_in;
        body.third_token_or_code = third_token_or_code;
        body.third_refresh_token = "";
        body.location = "";
        body.push_id = "";
        body.terminal_check = terminal_check;
        // terminal_device_id and app_did both hold the same PhoneUtil.getAppDid() result.
        body.terminal_device_id = PhoneUtil.getAppDid();
        body.terminal_device_name = PhoneUtil.getModel();
        body.terminal_device_type = PhoneUtil.getTerminalDeviceType();

        // Nickname, figure URL and appId are stored as given, with no null or empty check.
        body.third_nick_name = third_nick_name;
        body.third_figure_url = third_figure_url;
        body.appid = appId;
    }

    public class Body {
        public int account_type;
        /**
         * Set to 3 by this initializer, and no constructor parameter changes it.
         */
        public int third_mode = 3;
        public String third_token_or_code;
        public String third_refresh_token;
        public int third_expires_in;
        public String core_code;
        public String client_id;
        public int client_type;
        public int app_core;
        public String app_lang;
        public String app_did;

        public String location;
        public String push_id;
        public int terminal_check;
        public String terminal_device_id;
        public String terminal_device_name;
        public String terminal_device_type;
        public String third_nick_name;
        public String third_figure_url;
        public String appid;
    }
}
