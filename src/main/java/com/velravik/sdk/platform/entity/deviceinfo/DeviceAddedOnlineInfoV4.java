/*
 * Adds an ExistedState field to all of DeviceAddedOnlineInfoV3's data, null until setExistedState
 * is called, with the inherited accessors unchanged.
 */
package com.velravik.sdk.platform.entity.deviceinfo;

import com.velravik.sdk.platform.constant.deviceinfo.ExistedState;

public class DeviceAddedOnlineInfoV4 extends DeviceAddedOnlineInfoV3 {
    public ExistedState existedState;

    public ExistedState getExistedState() {
        return existedState;
    }

    public void setExistedState(ExistedState existedState) {
        this.existedState = existedState;
    }
}
