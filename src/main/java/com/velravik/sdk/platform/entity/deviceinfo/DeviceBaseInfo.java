/*
 * Bean of a device's basic descriptive data: identifiers such as deviceId, mac and sn, factory
 * contact and web strings, image paths, product mode, product types, supported network configure
 * methods and an isMedia flag. All fields are public, and each accessor reads or writes one field.
 * String and list fields are null and isMedia is false until set.
 */
package com.velravik.sdk.platform.entity.deviceinfo;

import com.velravik.sdk.platform.constant.device.NetworkConfigureMethod;
import com.velravik.sdk.platform.constant.device.ProductType;

import java.util.List;

public class DeviceBaseInfo {
    public String deviceId;
    public String mac;
    public String sn;
    public String facPhone;
    public String factoryName;
    public String factoryWebsite;
    public String factoryMallSite;
    public String photoPath;
    public String productMode;
    public String factoryLogoPath;
    public List<ProductType> productTypes;
    /**
     * Read through getNetworkConfigureMethods but written through setSupportedNetSet; tools that
     * pair getX with setX by the JavaBeans naming rule see these as two separate properties.
     */
    public List<NetworkConfigureMethod> supportedNetworks;
    public boolean isMedia;

    public String getDeviceId() {
        return deviceId;
    }

    public String getFacPhone() {
        return facPhone;
    }

    public String getFactoryLogoPath() {
        return factoryLogoPath;
    }

    public String getFactoryMallSite() {
        return factoryMallSite;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public String getFactoryWebsite() {
        return factoryWebsite;
    }

    public String getMac() {
        return mac;
    }

    public List<NetworkConfigureMethod> getNetworkConfigureMethods() {
        return supportedNetworks;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getProductMode() {
        return productMode;
    }

    public List<ProductType> getProductTypes() {
        return productTypes;
    }

    public String getSn() {
        return sn;
    }

    /**
     * Getter and setter follow the boolean bean pattern for a property named media, not isMedia,
     * even though the public field itself is called isMedia.
     */
    public boolean isMedia() {
        return isMedia;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFacPhone(String facPhone) {
        this.facPhone = facPhone;
    }

    public void setFactoryLogoPath(String factoryLogoPath) {
        this.factoryLogoPath = factoryLogoPath;
    }

    public void setFactoryMallSite(String factoryMallSite) {
        this.factoryMallSite = factoryMallSite;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public void setFactoryWebsite(String factoryWebsite) {
        this.factoryWebsite = factoryWebsite;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Assigns without this because the parameter is media, not isMedia, so it does not shadow the
     * field.
     */
    public void setMedia(boolean media) {
        isMedia = media;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setProductMode(String productMode) {
        this.productMode = productMode;
    }

    public void setProductTypes(List<ProductType> productTypes) {
        this.productTypes = productTypes;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSupportedNetSet(List<NetworkConfigureMethod> supportedNetSet) {
        this.supportedNetworks = supportedNetSet;
    }
}
