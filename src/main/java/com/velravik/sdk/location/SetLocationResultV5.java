package com.velravik.sdk.location;

import com.velravik.sdk.platform.base.PlatformApiResult;

/**
 * Result of SetLocation. The answer carries no data beyond its code.
 */
public class SetLocationResultV5 extends PlatformApiResult<SetLocationResponseV5> {

    public SetLocationResultV5(SetLocationResponseV5 response) {
        super(response);
    }

    @Override
    public void createBy(SetLocationResponseV5 response) {
    }
}
