/*
 * The constructor passes a PlugConnectEmailOrPhoneResponse to createBy, which copies the access
 * token, user id, user name and two int flags from its body into public fields read back through
 * plain getters.
 */
package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.thirdlogin.PlugConnectEmailOrPhoneResponse;

public class PlugConnectEmailOrPhoneResult extends PlatformApiResult<PlugConnectEmailOrPhoneResponse> {

    public String accessToken;
    public String user_name;
    public String userId;
    public int is_terminal;
    public int isPerfect;

    public PlugConnectEmailOrPhoneResult(PlugConnectEmailOrPhoneResponse plugConnectEmailOrPhoneResponse) {
        super(plugConnectEmailOrPhoneResponse);
        createBy(plugConnectEmailOrPhoneResponse);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getIsPerfect() {
        return isPerfect;
    }

    public int getIs_terminal() {
        return is_terminal;
    }

    public String getUserId() {
        return userId;
    }

    public String getUser_name() {
        return user_name;
    }

    @Override
    public void createBy(PlugConnectEmailOrPhoneResponse response) {
        // The response must be non-null because its body is read unchecked; an absent body returns
        // early, leaving the strings null and the ints 0.
        PlugConnectEmailOrPhoneResponse.Body body = response.body;
        if (body == null) {
            return;
        }
        this.accessToken = body.access_token;
        this.user_name = body.user_name;
        this.userId = body.user_id;
        this.is_terminal = body.is_terminal;
        this.isPerfect = body.is_perfect;
    }
}
