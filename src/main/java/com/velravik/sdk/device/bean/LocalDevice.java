package com.velravik.sdk.device.bean;

/**
 * A device found by a LAN search. The native library fills the fields before calling
 * OnLocalSearchCallback.onDeviceSearched.
 */
public class LocalDevice {

	public String device_id;
	public String ip;
	public int port;
	public String mac;
	public int device_type;

	@Override
	public String toString() {
		return "LocalDevice{" +
				"device_id='" + device_id + '\'' +
				", ip='" + ip + '\'' +
				", port=" + port +
				", mac='" + mac + '\'' +
				", device_type=" + device_type +
				'}';
	}
}
