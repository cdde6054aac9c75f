package com.velravik.sdk.platform.result.v5.userreg;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.userreg.UserForgetPwdResponse;

/**
 * 找回密码时请求验证码的结果。应答没有 body，平台返回成功即表示验证码已发出。
 */
public class UserForgetPwdResult extends PlatformApiResult<UserForgetPwdResponse> {

    public UserForgetPwdResult(UserForgetPwdResponse response) {
        super(response);
    }

    @Override
    public void createBy(UserForgetPwdResponse response) {
    }
}
