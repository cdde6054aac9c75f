/*
 * Command result holding a string taken from the first string argument of IotRunCmdResult.
 */
package com.velravik.sdk.iotdevice.func.base.result;

import com.velravik.sdk.iotdevice.func.base.IotRunResult;
import com.velravik.sdk.platform.result.iotdevice.IotRunCmdResult;

public class ObtainSnResult extends IotRunResult {
    public String mSn;

    public ObtainSnResult(IotRunCmdResult result) {
        super(result);
    }

    public void fillData(IotRunCmdResult result) {
        // With a null or empty string list mSn stays null, so getSn can return null.
        if (result != null && result.getStringArgs() != null && !result.getStringArgs().isEmpty()) {
            this.mSn = result.getStringArgs().get(0);
        }

    }

    public String getSn() {
        return this.mSn;
    }
}
