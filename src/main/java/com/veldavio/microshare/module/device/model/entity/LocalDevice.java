/*
 * Describes one device known to the app: network address and port, identifiers, management login,
 * type and status codes, battery and alarm counts, firmware information and a preview image. Apart
 * from the constructor defaults and setDeviceIP, the accessors only read or assign fields. The
 * derived answers come from isBatDevice, which tests the type code, and the two password checks,
 * which delegate to StringUtils and PasswordChecker. It implements Serializable with a fixed
 * serialVersionUID.
 */
package com.veldavio.microshare.module.device.model.entity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.core.common.util.StringUtils;
import app.device.PasswordChecker;

import java.io.Serializable;

public class LocalDevice implements Serializable {
	/**
	 * A fixed id keeps previously serialized instances readable after compatible changes to the
	 * class, instead of relying on an id computed from the class shape.
	 */
	public static final long serialVersionUID = 1L;
	public int alarmNum;
	public int battery;
	public String deviceAPName;
	public String deviceIP;
	public String deviceId;
	public int devicePort;
	public String deviceMgrUser;
	public String deviceMgrUserPwd;
	public int deviceStatus;
	public int deviceType;
	public String deviceMac;
	public String deviceModel;
	public String deviceName;
	public String deviceVersion;
	public int did;
	public int isAddOrEditeOrUpdate;
	public long userId;
	public Bitmap previewPic;
	public int p2pMode;
	public String mcuVersion;
	public Firmware firmware;
	public int role;
	public int utcOffset;

	/**
	 * Starts deviceMac, deviceName, deviceId, deviceIP, deviceMgrUser, deviceMgrUserPwd and
	 * deviceAPName as empty strings rather than null, deviceType as 16 and deviceStatus as 200;
	 * deviceModel, deviceVersion, mcuVersion, firmware and previewPic stay null.
	 */
	public LocalDevice(){
		deviceMac = "";
		deviceName = "";
		deviceId = "";
		deviceIP = "";
		deviceType = 16;
		deviceStatus = 200;
		deviceMgrUser = "";
		deviceMgrUserPwd = "";
		battery = 0;
		deviceAPName = "";
	}

	public int getAlarmNum() {
		return alarmNum;
	}

	public int getBattery() {
		return battery;
	}

	public String getDeviceAPName() {
		return deviceAPName;
	}

	public String getDeviceIP() {
		return deviceIP;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public String getDeviceMgrUser() {
		return deviceMgrUser;
	}

	public String getDeviceMgrUserPwd() {
		return deviceMgrUserPwd;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public int getDevicePort() {
		return devicePort;
	}

	public int getDeviceStatus() {
		return deviceStatus;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public String getDeviceVersion() {
		return deviceVersion;
	}

	public int getDid() {
		return did;
	}

	public Firmware getFirmware() {
		return firmware;
	}

	public int getIsAddOrEditeOrUpdate() {
		return isAddOrEditeOrUpdate;
	}

	public String getMcuVersion() {
		return mcuVersion;
	}

	public int getP2PMode() {
		return p2pMode;
	}

	public Bitmap getPreviewPic() {
		return previewPic;
	}

	public int getRole() {
		return role;
	}

	public long getUserId() {
		return userId;
	}

	public int getUtcOffset() {
		return utcOffset;
	}

	/**
	 * Always returns false; the firmware field is not consulted.
	 */
	public boolean hasNewFirmware() {
		return false;
	}

	/**
	 * True only for deviceType 21, 22 or 39; a fresh instance with the default type 16 returns
	 * false.
	 */
	public boolean isBatDevice() {
		if (deviceType == 22
				|| deviceType == 21
				|| deviceType == 39)
			return true;
		else
			return false;
	}

	/**
	 * Emptiness is decided by the app's StringUtils helper on the stored password.
	 */
	public boolean isEmptyPassword() {
		return StringUtils.isEmpty(deviceMgrUserPwd);
	}

	/**
	 * True when either PasswordChecker test flags the stored password; the sequence check runs
	 * only if the simple check returns false.
	 */
	public boolean isWeakPassword() {
		return PasswordChecker.isSimple(deviceMgrUserPwd)
				|| PasswordChecker.isSequential(deviceMgrUserPwd);
	}

	public void setAlarmNum(int alarmNum) {
		this.alarmNum = alarmNum;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public void setDeviceAPName(String deviceAPName) {
		this.deviceAPName = deviceAPName;
	}

	/**
	 * TextUtils.isEmpty is true for null or a zero-length string, so both are stored as "",
	 * keeping deviceIP non-null through this setter and the constructor.
	 */
	public void setDeviceIP(String deviceIP) {
		if (TextUtils.isEmpty(deviceIP))
			this.deviceIP = "";
		else
			this.deviceIP = deviceIP;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public void setDeviceMgrUser(String deviceMgrUser) {
		this.deviceMgrUser = deviceMgrUser;
	}

	public void setDeviceMgrUserPwd(String deviceMgrUserPwd) {
		this.deviceMgrUserPwd = deviceMgrUserPwd;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDevicePort(int devicePort) {
		this.devicePort = devicePort;
	}

	public void setDeviceStatus(int deviceStatus) {
		this.deviceStatus = deviceStatus;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public void setDeviceVersion(String deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	public void setDid(int did) {
		this.did = did;
	}

	public void setFirmware(Firmware firmware) {
		this.firmware = firmware;
	}

	public void setIsAddOrEditeOrUpdate(int isAddOrEditeOrUpdate) {
		this.isAddOrEditeOrUpdate = isAddOrEditeOrUpdate;
	}

	public void setMcuVersion(String mcuVersion) {
		this.mcuVersion = mcuVersion;
	}

	public void setP2PMode(int p2pMode) {
		this.p2pMode = p2pMode;
	}

	public void setPreviewPic(Bitmap previewPic) {
		this.previewPic = previewPic;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUtcOffset(int utcOffset) {
		this.utcOffset = utcOffset;
	}

	/**
	 * Lists a subset of fields under the label Device; firmware, versions, battery, alarm count,
	 * role and utcOffset are not included.
	 */
	@Override
	public String toString() {
		return "Device{" +
				"did=" + did +
				", deviceMac='" + deviceMac + '\'' +
				", deviceName='" + deviceName + '\'' +
				", deviceId='" + deviceId + '\'' +
				", deviceIP='" + deviceIP + '\'' +
				", devicePort=" + devicePort +
				", deviceType=" + deviceType +
				", deviceStatus=" + deviceStatus +
				", userId=" + userId +
				", previewPic=" + previewPic +
				", deviceMgrUser='" + deviceMgrUser + '\'' +
				", deviceMgrUserPwd='" + deviceMgrUserPwd + '\'' +
				", p2pMode=" + p2pMode +
				'}';
	}
}
