package com.velravik.sdk.platform.result.v5.userreg;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.userreg.VerifyUserNameResponse;

/**
 * 校验验证码的结果。应答没有 body，平台返回成功即表示验证码正确。
 */
public class VerifyUserNameResult extends PlatformApiResult<VerifyUserNameResponse> {

    public VerifyUserNameResult(VerifyUserNameResponse response) {
        super(response);
    }

    @Override
    public void createBy(VerifyUserNameResponse response) {
    }
}
