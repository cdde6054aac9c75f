/*
 * Packs client build and terminal details into an "AppUpdateCheck" request. The constructor copies
 * each of its thirteen body arguments one-to-one into the matching Body field and does no
 * conversion or checking.
 */
package com.velravik.sdk.platform.request.v5.client;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class AppUpdateCheckRequest extends V5BaseRequest {
    public Body body = new Body();

    public AppUpdateCheckRequest(int sequence, String version_name, int version_code,
            String client_id, int client_type, int[] patch_versions, int channel_code,
            String current_apk_md5, long update_time, String terminal_did, String terminal_vender,
            String terminal_model, String terminal_os_byte, String terminal_os_ver) {
        super("AppUpdateCheck", sequence);
        body.version_name = version_name;
        body.version_code = version_code;
        body.client_id = client_id;
        body.client_type = client_type;

        // The patch version array is kept by reference, not copied.
        body.patch_versions = patch_versions;
        body.channel_code = channel_code;
        body.current_apk_md5 = current_apk_md5;
        // The timestamp stays a long, so values beyond the int range are kept intact.
        body.update_time = update_time;

        body.terminal_did = terminal_did;
        body.terminal_vender = terminal_vender;
        body.terminal_model = terminal_model;
        body.terminal_os_byte = terminal_os_byte;

        body.terminal_os_ver = terminal_os_ver;
    }

    @Override
    public boolean verifyParameters() {
        // Every combination is accepted, including null strings and a null patch array.
        return true;
    }

    public class Body {
        public String version_name;
        public int version_code;
        public String client_id;
        public int client_type;
        public int[] patch_versions;
        public int channel_code;
        public String current_apk_md5;
        public long update_time;
        public String terminal_did;
        public String terminal_vender;
        public String terminal_model;
        public String terminal_os_byte;
        public String terminal_os_ver;

        /**
         * The constructor is private, so only this request's own field initializer creates a Body.
         */
        private Body() {}
    }
}
