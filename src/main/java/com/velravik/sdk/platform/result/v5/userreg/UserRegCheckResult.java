package com.velravik.sdk.platform.result.v5.userreg;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.userreg.UserRegCheckResponse;

/**
 * 注册（带验证码和密码）的结果：新用户的 id 和账号
 */
public class UserRegCheckResult extends PlatformApiResult<UserRegCheckResponse> {

    public String userId;
    public String userName;

    public UserRegCheckResult(UserRegCheckResponse response) {
        super(response);
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public void createBy(UserRegCheckResponse response) {
        if (response != null && response.body != null) {
            userId = response.body.user_id;
            userName = response.body.user_name;
        }
    }
}
