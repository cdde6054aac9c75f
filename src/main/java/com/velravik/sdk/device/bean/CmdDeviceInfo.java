package com.velravik.sdk.device.bean;

import com.velravik.sdk.device.constant.ConnectWay;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.LiveType;

/**
 * Header of every command: which device to reach, its credentials and type, and the connection to
 * use. The native library reads these fields.
 */
public class CmdDeviceInfo {

	public String device_id;
	public String device_name;
	public String device_pass;
	public DeviceType device_type;
	public LiveType live_type;
	public ConnectWay connectWay;

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public void setDevice_pass(String device_pass) {
		this.device_pass = device_pass;
	}

	public void setDevice_type(DeviceType device_type) {
		this.device_type = device_type;
	}

	public void setLive_type(LiveType live_type) {
		this.live_type = live_type;
	}

	public ConnectWay getConnectWay() {
		return connectWay;
	}

	public void setConnectWay(ConnectWay connectWay) {
		this.connectWay = connectWay;
	}

	/**
	 * The password is left out, because RxCommandHelper writes device infos into its logs.
	 */
	@Override
	public String toString() {
		return "CmdDeviceInfo{" +
				"device_id='" + device_id + '\'' +
				", device_type=" + device_type +
				", live_type=" + live_type +
				", connectWay=" + connectWay +
				'}';
	}
}
