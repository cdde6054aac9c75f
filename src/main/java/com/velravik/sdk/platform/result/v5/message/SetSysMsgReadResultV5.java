package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.message.SetSysMsgReadResponseV5;

/**
 * 设置系统消息已读的结果。应答没有 body，平台返回成功即表示已设置。
 */
public class SetSysMsgReadResultV5 extends PlatformApiResult<SetSysMsgReadResponseV5> {

    public SetSysMsgReadResultV5(SetSysMsgReadResponseV5 response) {
        super(response);
        createBy(response);
    }

    @Override
    public void createBy(SetSysMsgReadResponseV5 response) {
    }
}
