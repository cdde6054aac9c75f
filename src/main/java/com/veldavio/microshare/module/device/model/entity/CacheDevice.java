/*
 * Holds a device's identity, type, management login, firmware versions and access-point name as
 * public fields with getters and setters, and has no logic of its own. Only deviceAPName has an
 * initial value.
 */
package com.veldavio.microshare.module.device.model.entity;

public class CacheDevice {
    public String deviceId;
    public int did;
    public String deviceName;
    public int deviceType;
    public String deviceMgrUser;
    /**
     * Stored as given; nothing in this class encodes or checks it.
     */
    public String deviceMgrUserPwd;
    public String mcuVersion;
    public String sysVersion;
    /**
     * Starts as an empty string rather than null, so getDeviceAPName returns "" until
     * setDeviceAPName stores another value.
     */
    public String deviceAPName = "";//待添加的智能设备的热点名称

    /**
     * Leaves every field at its Java default, null or 0, except deviceAPName.
     */
    public CacheDevice() {
    }

    public String getDeviceAPName() {
        return deviceAPName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceMgrUser() {
        return deviceMgrUser;
    }

    public String getDeviceMgrUserPwd() {
        return deviceMgrUserPwd;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getDid() {
        return did;
    }

    public String getMcuVersion() {
        return mcuVersion;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setDeviceAPName(String deviceAPName) {
        this.deviceAPName = deviceAPName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceMgrUser(String deviceMgrUser) {
        this.deviceMgrUser = deviceMgrUser;
    }

    public void setDeviceMgrUserPwd(String deviceMgrUserPwd) {
        this.deviceMgrUserPwd = deviceMgrUserPwd;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public void setMcuVersion(String mcuVersion) {
        this.mcuVersion = mcuVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }
}
