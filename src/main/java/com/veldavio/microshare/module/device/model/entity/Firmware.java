/*
 * Holds the description of one firmware package: the device model it targets, an id, a type, a
 * version string, update notes, a download location and an MD5 text of the file. It is a plain
 * bean with public fields and matching accessors, and implements Serializable so it can be written
 * inside a serialized object graph, such as the firmware field of LocalDevice.
 */
package com.veldavio.microshare.module.device.model.entity;

import java.io.Serializable;

public class Firmware implements Serializable {

	public String deviceModel;
	public String fileMd5;
	public int firmwareId;
	public int firmwareType;
	public String firmwareVersion;
	public String updateLog;
	public String url;
	
	public Firmware() {}
	
	public String getDeviceModel() {
		return deviceModel;
	}
	public String getFileMd5() {
		return fileMd5;
	}
	public int getFirmwareId() {
		return firmwareId;
	}
	public int getFirmwareType() {
		return firmwareType;
	}
	public String getFirmwareVersion() {
		return firmwareVersion;
	}
	public String getUpdateLog() {
		return updateLog;
	}
	public String getUrl() {
		return url;
	}
	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}
	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}
	public void setFirmwareId(int firmwareId) {
		this.firmwareId = firmwareId;
	}
	public void setFirmwareType(int firmwareType) {
		this.firmwareType = firmwareType;
	}
	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}
	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
}
