/*
 * Holds the v5 client reply to the update check and points to the same AppUpdateCheckRequest class
 * as the app package version. Its Body adds package, client, channel and patch fields. It types
 * new_version_code as int and has one int file_size where the other version has separate size
 * strings.
 */
package com.velravik.sdk.platform.response.v5.client;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.client.AppUpdateCheckRequest;

public class AppUpdateCheckResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<AppUpdateCheckRequest> getRelateRequestClass() {
        return AppUpdateCheckRequest.class;
    }

    public class Body {
        public String package_name;
        public int client_type;
        public String client_id;
        public int channel_code;
        public int new_version_code;
        public String new_version_name;
        public int is_force_update;
        public String full_url;
        public String diff_url;
        public String full_md5;
        public String diff_md5;
        public int file_size;
        public String change_log;
        public String release_time;
        public String old_md5;
        public int update_method;
        public String patchs;
        public int has_new;
    }
}
