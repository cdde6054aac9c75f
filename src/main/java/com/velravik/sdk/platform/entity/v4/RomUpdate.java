/*
 * Reports two independent boolean results for one device id. Both flags default to false until a
 * setter or a direct field write changes them.
 */
package com.velravik.sdk.platform.entity.v4;

public class RomUpdate {
	
	public boolean isWifiUpdateSuccess;
	
	/**
	 * 设备ID
	 */
	public String deviceId;
	
	public boolean isRomUpdateSuccess;

	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * The boolean accessors follow the JavaBeans form, isX with setX and no "is" in the setter
	 * name, so bean tools see properties named romUpdateSuccess and wifiUpdateSuccess.
	 */
	public boolean isRomUpdateSuccess() {
		return isRomUpdateSuccess;
	}

	public boolean isWifiUpdateSuccess() {
		return isWifiUpdateSuccess;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setRomUpdateSuccess(boolean isRomUpdateSuccess) {
		this.isRomUpdateSuccess = isRomUpdateSuccess;
	}

	public void setWifiUpdateSuccess(boolean isWifiUpdateSuccess) {
		this.isWifiUpdateSuccess = isWifiUpdateSuccess;
	}

	@Override
	public String toString() {
		// Prints deviceId first, then the Wi-Fi flag, then the ROM flag; a null deviceId prints as
		// null.
		return "RomUpdate [ deviceId= " + deviceId + " , isWifiUpdateSuccess=" + isWifiUpdateSuccess + ", isRomUpdateSuccess="
				+ isRomUpdateSuccess + "]";
	}
	
}
