/*
 * Groups the settings of one push registration: a PushPipe channel, a platform id, a push token,
 * an app package name and an intent URI string. The values are set one by one through public
 * fields or setters, and nothing here checks that they are present or consistent.
 */
package com.velravik.sdk.platform.entity.v5;

import com.velravik.sdk.platform.constant.push.PushPipe;

/**
 * 推送平台信息
 */
public class PushPlatformInfo {

    /**
     * 推送通道
     */
    public PushPipe pushPipe;

    /**
     * 推送平台 ID
     */
    public String platformId;

    /**
     * 推送令牌
     */
    public String pushToken;

    /**
     * app包名
     */
    public String appPackageName;

    /**
     * uri
     */
    public String intentUri;

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getIntentUri() {
        return intentUri;
    }

    public void setIntentUri(String intentUri) {
        this.intentUri = intentUri;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    /**
     * Null until set, as no channel is chosen by default.
     */
    public PushPipe getPushPipe() {
        return pushPipe;
    }

    public void setPushPipe(PushPipe pushPipe) {
        this.pushPipe = pushPipe;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
