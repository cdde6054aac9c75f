package com.velravik.sdk.peldelia.iot;

import com.velravik.sdk.platform.base.PlatformApiResult;

/**
 * The platform accepted the order; the device carries it out on its own.
 */
public class IoTRomUpdateResult extends PlatformApiResult<IoTRomUpdateResponse> {

    public IoTRomUpdateResult(IoTRomUpdateResponse response) {
        super(response);
    }

    @Override
    public void createBy(IoTRomUpdateResponse response) {
    }
}
