/*
 * Holds the reply to the app update check, tied back to AppUpdateCheckRequest. Every field is a
 * string except three ints. AppUpdateCheckResult writes this Body to JSON and reads the values
 * back by field name, so renaming a field here quietly breaks the matching getter.
 */
package com.velravik.sdk.platform.response.app;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.client.AppUpdateCheckRequest;

public class AppUpdateCheckResponse extends BaseResponse {
    public Body body;

    @Override
    public Class<AppUpdateCheckRequest> getRelateRequestClass() {
        return AppUpdateCheckRequest.class;
    }

    public class Body {
        public String old_md5;
        public String new_version_code;
        public String new_version_name;
        public String change_log;
        public String full_url;
        public String diff_url;
        public String diff_md5;
        public String full_md5;
        public String release_time;
        public String diff_size;
        public String full_size;
        /**
         * 1-有版本更新
         */
        public int has_new;
        /**
         * Read as a number by AppUpdateCheckResult.getUpdateMethod. Nothing here gives meaning to
         * its values.
         */
        public int update_method;
        /**
         * 1-强制更新
         */
        public int is_force_update;
    }
}
