/*
 * Pairs a deviceId with onlineType as a plain int, unlike the OnlineType field of
 * DeviceAddedOnlineInfoV3; an unset instance reports 0.
 */
package com.velravik.sdk.platform.entity.deviceinfo;

public class DeviceOnlineInfo {
    public String deviceId;
    public int onlineType;

    public String getDeviceId() {
        return deviceId;
    }

    public int getOnlineType() {
        return onlineType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOnlineType(int onlineType) {
        this.onlineType = onlineType;
    }
}
