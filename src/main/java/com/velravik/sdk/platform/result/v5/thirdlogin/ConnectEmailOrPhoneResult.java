/*
 * Copies the access token, user id, user name and two integer flags from a
 * ConnectEmailOrPhoneResponse body into public fields during construction.
 */
package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.thirdlogin.ConnectEmailOrPhoneResponse;

public class ConnectEmailOrPhoneResult extends PlatformApiResult<ConnectEmailOrPhoneResponse> {

    public String accessToken;
    public String userId;
    /**
     * Kept as the raw int from the body; no value is interpreted in this class.
     */
    public int is_terminal;
    public String user_name;
    public int is_perfect;

    public ConnectEmailOrPhoneResult(ConnectEmailOrPhoneResponse connectEmailOrPhoneResponse) {
        super(connectEmailOrPhoneResponse);
        createBy(connectEmailOrPhoneResponse);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getIs_perfect() {
        return is_perfect;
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
    public void createBy(ConnectEmailOrPhoneResponse response) {
        // The response must be non-null because its body is read without a check; a null body
        // leaves the strings null and the int flags 0.
        ConnectEmailOrPhoneResponse.Body body = response.body;
        if(body != null) {
            accessToken = body.access_token;
            userId = body.user_id;
            is_terminal = body.is_terminal;
            user_name=body.user_name;
            is_perfect=body.is_perfect;
        }
    }
}
