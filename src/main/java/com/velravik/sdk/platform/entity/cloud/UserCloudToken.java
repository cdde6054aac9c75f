/*
 * Holds a cloud access key id, key secret, token and the token's expiry time, with plain accessors
 * over public fields.
 */
package com.velravik.sdk.platform.entity.cloud;

/**
 * 用户云服务token
 *
 */

public class UserCloudToken {
    public String cloudKeyId;

    public String cloudKeySecret;

    /**
     * cloudExpireTime defaults to 0 until set; nothing here compares it with the current time, so
     * callers decide when the token is stale.
     */
    public long cloudExpireTime;

    public String cloudToken;

    public long getCloudExpireTime() {
        return cloudExpireTime;
    }

    public String getCloudKeyId() {
        return cloudKeyId;
    }

    public String getCloudKeySecret() {
        return cloudKeySecret;
    }

    public String getCloudToken() {
        return cloudToken;
    }

    public void setCloudExpireTime(long cloudExpireTime) {
        this.cloudExpireTime = cloudExpireTime;
    }

    public void setCloudKeyId(String cloudKeyId) {
        this.cloudKeyId = cloudKeyId;
    }

    public void setCloudKeySecret(String cloudKeySecret) {
        this.cloudKeySecret = cloudKeySecret;
    }

    public void setCloudToken(String cloudToken) {
        this.cloudToken = cloudToken;
    }

    @Override
    public String toString() {
        // Concatenates all four fields in declaration order inside brackets, with null fields
        // printed as null.
        return "UserCloudToken [cloudKeyId=" + cloudKeyId + ", cloudKeySecret=" + cloudKeySecret + ", cloudExpireTime="
                + cloudExpireTime + ", cloudToken=" + cloudToken + "]";
    }

}
