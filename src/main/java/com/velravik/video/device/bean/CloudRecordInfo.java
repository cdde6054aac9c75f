package com.velravik.video.device.bean;

import com.velravik.sdk.platform.entity.cloud.CloudRecord;

/**
 * One row of a device's cloud-record list: which channel, when it starts (seconds) and how long it
 * runs (seconds).
 */
public class CloudRecordInfo {
    public String deviceId;
    public int channel;
    public long startTime;
    public int length;

    public CloudRecordInfo(CloudRecord record) {
        this.deviceId = record.getDeviceId();
        this.channel = record.getChannel();
        this.startTime = record.getStartTime();
        this.length = record.getLength();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getLength() {
        return length;
    }
}
