package com.velravik.sdk.platform.result.v5.userlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.userlogin.UserLoginResponse;

/**
 * 登录结果：平台 token、用户 id、账号，以及资料是否完善、是否需要终端验证
 */
public class UserLoginResult extends PlatformApiResult<UserLoginResponse> {

    public String accessToken;
    public String userId;
    public String userName;
    public int isPerfect;
    public int isTerminal;

    public UserLoginResult(UserLoginResponse response) {
        super(response);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getIsPerfect() {
        return isPerfect;
    }

    public int getIsTerminal() {
        return isTerminal;
    }

    @Override
    public void createBy(UserLoginResponse response) {
        if (response != null && response.body != null) {
            accessToken = response.body.access_token;
            userId = response.body.user_id;
            userName = response.body.user_name;
            isPerfect = response.body.is_perfect;
            isTerminal = response.body.is_terminal;
        }
    }
}
