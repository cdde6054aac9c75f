/*
 * Mutable record tying a device id and Device to its UserCloudInfo, a CloudDetailState and a used
 * flag. Every field is public and also has plain getters and setters, so reads through either
 * route see the same value. Lists of these come from CloudHelper to the cloud-state presenter, and
 * single instances reach RecordListActivity.showCloudInfo.
 */
package com.velravik.video.cloud.model;

import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;
import com.velravik.sdk.platform.entity.device.Device;

/***
 * 云服务信息类, 包括状态等
 */
public class DeviceCloudInfo {

    public String deviceId;
    public Device device;
    public UserCloudInfo cloudInfo;
    /**
     * RecordListActivity.showCloudInfo reads this in a switch, so a null value makes that switch
     * throw NullPointerException.
     */
    public CloudDetailState cloudState;
    public boolean isUsed;

    public UserCloudInfo getCloudInfo() {
        return cloudInfo;
    }

    public CloudDetailState getCloudState() {
        return cloudState;
    }

    public Device getDevice() {
        return device;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isUsed() {
        return isUsed;
    }

    public void setCloudInfo(UserCloudInfo cloudInfo) {
        this.cloudInfo = cloudInfo;
    }

    public void setCloudState(CloudDetailState cloudState) {
        this.cloudState = cloudState;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUsed(boolean used) {
        isUsed = used;
    }

    public void update(DeviceCloudInfo info) {

    }
}
