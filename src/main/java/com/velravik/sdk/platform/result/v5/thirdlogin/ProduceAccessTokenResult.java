/*
 * Extracts login data from a ProduceAccessTokenResponse body: access token, user id, user name,
 * phone code and three int values (is_perfect, is_terminal, user_type), stored in public fields
 * with getters. createBy runs inside the constructor, so the object is complete once built.
 */
package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.thirdlogin.ProduceAccessTokenResponse;

public class ProduceAccessTokenResult extends PlatformApiResult<ProduceAccessTokenResponse> {

    public String accessToken;
    public String userId;
    public int isPerfect;
    public int is_terminal;
    public int user_type;
    public String phone_code;
    public String user_name;

    public ProduceAccessTokenResult(ProduceAccessTokenResponse produceAccessTokenResponse) {
        super(produceAccessTokenResponse);
        createBy(produceAccessTokenResponse);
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

    public String getPhone_code() {
        return phone_code;
    }

    public String getUserId() {
        return userId;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getUser_type() {
        return user_type;
    }

    @Override
    public void createBy(ProduceAccessTokenResponse response) {
        // The response must be non-null since its body is read unchecked; a null body leaves the
        // strings null and the ints 0, and each field is copied as-is with no conversion.
        ProduceAccessTokenResponse.Body body = response.body;
        if(body != null) {
            accessToken = body.access_token;
            userId = body.user_id;
            isPerfect = body.is_perfect;
            is_terminal = body.is_terminal;
            user_type = body.user_type;
            phone_code = body.phone_code;
            user_name = body.user_name;
        }
    }
}
