package com.velravik.sdk.platform.entity.cloud;

import com.velravik.sdk.platform.constant.cloud.CloudState;

import java.io.Serializable;

/**
 * 设备某个通道的云存储开通状态
 */
public class CloudStateInfo implements Serializable {
    public String deviceId;
    public int channel;
    public CloudState cloudState;

    public CloudStateInfo(String deviceId, int channel, CloudState cloudState) {
        this.deviceId = deviceId;
        this.channel = channel;
        this.cloudState = cloudState;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public CloudState getCloudState() {
        return cloudState;
    }
}
