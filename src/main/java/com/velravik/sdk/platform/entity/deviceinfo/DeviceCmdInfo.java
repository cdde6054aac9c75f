/*
 * Bean pairing a device id and its product types with two configuration strings, deviceConfig and
 * productConfig, kept as raw text; nothing here parses them.
 */
package com.velravik.sdk.platform.entity.deviceinfo;

import com.velravik.sdk.platform.constant.device.ProductType;

import java.util.List;

public class DeviceCmdInfo {
    public String deviceId;
    /**
     * Both config fields are null until set, and the setters store any string, including an empty
     * one, unchanged.
     */
    public String deviceConfig;
    public String productConfig;
    public List<ProductType> productTypes;

    public String getDeviceConfig() {
        return deviceConfig;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getProductConfig() {
        return productConfig;
    }

    public List<ProductType> getProductTypes()  {
        return productTypes;
    }

    public void setDeviceConfig(String deviceConfig) {
        this.deviceConfig = deviceConfig;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setProductConfig(String productConfig) {
        this.productConfig = productConfig;
    }

    public void setProductTypes(List<ProductType> productTypes) {
        this.productTypes = productTypes;
    }
}
