package com.velravik.sdk.platform.result.v5.userreg;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.userreg.UserForgetPwdCheckResponse;

/**
 * 重设密码的结果。应答没有 body，平台返回成功即表示密码已重设。
 */
public class UserForgetPwdCheckResult extends PlatformApiResult<UserForgetPwdCheckResponse> {

    public UserForgetPwdCheckResult(UserForgetPwdCheckResponse response) {
        super(response);
    }

    @Override
    public void createBy(UserForgetPwdCheckResponse response) {
    }
}
