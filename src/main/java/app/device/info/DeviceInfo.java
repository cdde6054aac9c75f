/*
 * Holds one device's identity, MAC and IP addresses, added state, online state, product type,
 * alias and an integer flags value as public mutable fields with plain getters and setters. The
 * copy constructor builds a new snapshot from another instance, while copyFrom overwrites an
 * existing object in place; both read every field through the source's getters. Only references
 * are copied, so strings and state objects are shared with the source, not duplicated.
 */
package app.device.info;

import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.constant.deviceinfo.AddedState;

/**
 * 设备信息
 *
 */
public class DeviceInfo {
    public String deviceId;
    public String deviceName;
    public String macAddress;
    public String ipAddress;
    public AddedState addedState;
    public OnlineType onlineState;
    public ProductType productType;
    public String alias;
    /**
     * Carried as a raw int; nothing in this class reads or interprets its bits, and both copy
     * paths copy it unchanged.
     */
    public int flags;

    /**
     * Leaves every reference field null and flags at 0 until setters or copyFrom fill them.
     */
    public DeviceInfo() {
    }

    /**
     * A null argument throws NullPointerException at the first getter call, before any field is
     * assigned.
     */
    public DeviceInfo(DeviceInfo deviceInfo) {
        this.deviceId = deviceInfo.getDeviceId();
        this.deviceName = deviceInfo.getDeviceName();
        this.macAddress = deviceInfo.getMacAddress();
        this.ipAddress = deviceInfo.getIpAddress();
        this.addedState = deviceInfo.getAddedState();
        this.onlineState = deviceInfo.getOnlineState();
        this.productType = deviceInfo.getProductType();
        this.alias = deviceInfo.getAlias();
        this.flags = deviceInfo.getFlags();
    }

    /**
     * Replaces all nine fields, including ones the source leaves null. A null argument throws
     * before any field changes; passing this object leaves it unchanged.
     */
    public void copyFrom(DeviceInfo other) {
        this.deviceId = other.getDeviceId();
        this.deviceName = other.getDeviceName();
        this.macAddress = other.getMacAddress();
        this.ipAddress = other.getIpAddress();
        this.addedState = other.getAddedState();
        this.onlineState = other.getOnlineState();
        this.productType = other.getProductType();
        this.alias= other.getAlias();
        this.flags = other.getFlags();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public AddedState getAddedState() {
        return addedState;
    }

    public void setAddedState(AddedState addedState) {
        this.addedState = addedState;
    }

    public OnlineType getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(OnlineType onlineState) {
        this.onlineState = onlineState;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
