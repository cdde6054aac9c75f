package app.camera.config;

import com.velravik.sdk.platform.entity.device.Device;
import com.veldavio.microshare.db.TDevice;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;

/**
 * One row of the device list: a cloud device (type 1), a local AP device (type 10) or an MJ100
 * device (type 15).
 */
public class DeviceItem {

	public Device dnDevice;
	public LocalDevice localDevice;
	public TDevice tDevice;
	public int deviceType;
	public boolean sendHeat;
	public boolean sendPush;
	public boolean sendPush1;

	public DeviceItem(Device dnDevice, LocalDevice localDevice, int deviceType) {
		this(dnDevice, localDevice, null, deviceType);
	}

	public DeviceItem(Device dnDevice, LocalDevice localDevice, TDevice tDevice, int deviceType) {
		this.dnDevice = dnDevice;
		this.localDevice = localDevice;
		this.tDevice = tDevice;
		this.deviceType = deviceType;
	}

	public Device getDnDevice() {
		return dnDevice;
	}

	public LocalDevice getLocalDevice() {
		return localDevice;
	}

	public TDevice getTDevice() {
		return tDevice;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setSendHeat(boolean sendHeat) {
		this.sendHeat = sendHeat;
	}

	public void setSendPush(boolean sendPush) {
		this.sendPush = sendPush;
	}

	public void setSendPush1(boolean sendPush1) {
		this.sendPush1 = sendPush1;
	}
}
