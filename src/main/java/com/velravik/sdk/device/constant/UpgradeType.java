/*
 * Numbers the device upgrade paths, 0 for local network and 1 for remote, with no reverse lookup.
 */
package com.velravik.sdk.device.constant;

/**
 *设备升级方式
 *
 */
public enum UpgradeType {

    /**
     *本地局域网
     */
    LOCAL(0),

    /**
     *远程升级
     */
    REMOTE(1),
    ;

    public final int intVal;

    UpgradeType(int intVal) {
        this.intVal = intVal;
    }

    public int getIntVal() {
        return intVal;
    }
}
