/*
 * Ties a deviceId to a list of Feature values; the setter keeps the caller's list reference, and
 * both fields are null until set.
 */
package com.velravik.sdk.platform.entity.deviceinfo;

import com.velravik.sdk.platform.constant.device.Feature;

import java.util.List;

public class DeviceFeatureInfo {
    public String deviceId;
    public List<Feature> features;

    public String getDeviceId() {
        return deviceId;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }
}
