/*
 * Wraps an update check response by turning its body into JSON and that JSON into a Map, and every
 * getter reads the Map by key. createBy must run before any getter, since json and map stay null
 * until then. This constructor itself does not call it.
 */
package com.velravik.sdk.platform.result.app;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.app.AppUpdateCheckResponse;

import com.google.gson.Gson;

import java.util.Map;

public class AppUpdateCheckResult extends PlatformApiResult<AppUpdateCheckResponse> {
    public String json;
    public Map<String, Object> map;

    public AppUpdateCheckResult(AppUpdateCheckResponse bean) {
        super(bean);
    }

    /**
     * Example: has_new 1 is written as 1 in the JSON, comes back as Double 1.0 and intValue gives
     * 1, so the result is true. 0 or 2 give false.
     */
    public boolean hasNew() {
        // Gson gives the map's numbers as Double. A missing key throws NullPointerException.
        return ((Number) map.get("has_new")).intValue() == 1 ? true : false;
    }

    public int getUpdateMethod() {
        return ((Number) map.get("update_method")).intValue();
    }

    /**
     * Same rule as hasNew: only exactly 1 counts as a forced update.
     */
    public boolean forceUpdate() {
        return ((Number) map.get("is_force_update")).intValue() == 1 ? true : false;
    }

    public String getChangeLog() {
        return (String) map.get("change_log");
    }

    public String getFullUrl() {
        return (String) map.get("full_url");
    }

    public String getDiffUrl() {
        return (String) map.get("diff_url");
    }

    public String getDiffMd5() {
        return (String) map.get("diff_md5");
    }

    public String getFullMd5() {
        return (String) map.get("full_md5");
    }

    public String getReleaseTime() {
        return (String) map.get("release_time");
    }

    public String getDiffSize() {
        return (String) map.get("diff_size");
    }

    public String getFullSize() {
        return (String) map.get("full_size");
    }

    public String getOldMd5() {
        return (String) map.get("old_md5");
    }

    public String getNewVersionName() {
        return (String) map.get("new_version_name");
    }

    /**
     * Returned as a String because the app response stores new_version_code as text, so the map
     * holds a string under this key.
     */
    public String getNewVersionCode() {
        return (String) map.get("new_version_code");
    }

    /**
     * The app response Body has no channel_code field, so with that bean the key is absent and 0
     * comes back instead of an exception.
     */
    public int getChannelCode() {
        return map.get("channel_code") == null ? 0 : ((Number) map.get("channel_code")).intValue();
    }

    public String getClientId() {
        return (String) map.get("client_id");
    }

    /**
     * Same absent-key fallback as getChannelCode, since the app response Body has no client_type
     * either.
     */
    public int getClientType() {
        return map.get("client_type") == null ? 0 : ((Number) map.get("client_type")).intValue();
    }

    /**
     * package_name and patchs are not fields of the app response Body, so with that bean this
     * getter and getPatches return null.
     */
    public String getPackageName() {
        return (String) map.get("package_name");
    }

    public String getPatches() {
        return (String) map.get("patchs");
    }

    @Override
    public void createBy(AppUpdateCheckResponse bean) {
        Gson jsonConverter = new Gson();
        // body to JSON text, then JSON text to a map
        json = jsonConverter.toJson(bean.body);
        // Gson's default writer leaves out null fields, so a null String field becomes a missing
        // key and its getter returns null. The int fields are always written.
        map = jsonConverter.fromJson(json, Map.class);
    }

    public String getJson() {
        return json;
    }
}
