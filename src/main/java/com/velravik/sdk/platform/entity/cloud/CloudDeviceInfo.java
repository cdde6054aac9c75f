/*
 * Holds one device as listed for cloud service: its id, alias, online state, device and cloud
 * product types, whether cloud storage is on, its channel, a picture URL and a support flag. Every
 * field is public and each getter or setter reads or writes that same field with no checks, so
 * direct field access and the accessors are interchangeable.
 */
package com.velravik.sdk.platform.entity.cloud;

import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.platform.constant.cloud.CloudProductType;

/**
 * 云服务设备信息
 */

public class CloudDeviceInfo {
    public String deviceId;
    public String alias;
    public boolean isOnline;
    public DeviceType deviceType;//见device中设备类型
    //云服务产品类型
    public CloudProductType cloudProductType;
    public boolean isOpenCloudStorage;
    /**
     * channel defaults to 0 when never set, which cannot be told apart from an explicit channel 0.
     */
    public int channel;
    public String picUrl;
    /**
     * isSupport holds Java's default false until setSupport is called, so an unset record reads as
     * unsupported.
     */
    public boolean isSupport;


    public String getAlias() {
        return alias;
    }

    public int getChannel() {
        return channel;
    }

    public CloudProductType getCloudProductType() {
        return cloudProductType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isOpenCloudStorage() {
        return isOpenCloudStorage;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCloudProductType(CloudProductType cloudProductType) {
        this.cloudProductType = cloudProductType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void setIsOpenCloudStorage(boolean isOpenCloudStorage) {
        this.isOpenCloudStorage = isOpenCloudStorage;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSupport(boolean isSupport) {
        this.isSupport = isSupport;
    }


}
