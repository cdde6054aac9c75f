package app.panorama;

/**
 * Facts about the phone and app that the panorama SDK's licence request carries.
 */
public class DeviceInfo {

    public String systemSdkVersion;
    public String uniqueIdentifier;
    public String deviceModel;
    public String appVersion;
    public String appName;
    public String deviceName;
    public String systemVersion;
    public String sdkVersion;
    public String license;

    public String getSystemSdkVersion() {
        return systemSdkVersion;
    }

    public void setSystemSdkVersion(String systemSdkVersion) {
        this.systemSdkVersion = systemSdkVersion;
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }
}
