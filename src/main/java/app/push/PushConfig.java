/*
 * Holds one push channel's settings (platform, key, app id and token), filled in through the
 * nested Builder and read back through getters. PushManager2.Builder.addConfig files each instance
 * under its platform. PushManager2.register passes the XiaoMi entry's app id and key to
 * MiPushClient.registerPush.
 */
package app.push;

import java.io.Serializable;

public class PushConfig implements Serializable {

    public PushPlatform type;

    public String key;

    public String appId;

    public String token;

    public String getAppId() {
        return appId;
    }

    public String getKey() {
        return key;
    }

    public PushPlatform getPushPlatform() {
        return type;
    }

    public String getToken() {
        return token;
    }

    /**
     * Copies the builder's four values once, so later setter calls on the same builder affect only
     * configs built afterwards.
     */
    public PushConfig(Builder builder) {
        this.type = builder.platform;
        this.key = builder.key;
        this.appId = builder.appId;
        this.token = builder.token;
    }

    /**
     * Setters return the builder for chaining. Any value left unset stays null, since build
     * performs no checks.
     */
    public static class Builder {
        public PushPlatform platform;

        public String key;

        public String appId;

        public String token;

        public Builder setPlatform(PushPlatform platform) {
            this.platform = platform;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(this);
        }

    }
}
