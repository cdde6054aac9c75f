package app.camera.config;

import java.io.Serializable;

/**
 * Saved copy of one account device, kept in PreferenceStore under the login name so the device
 * list can be shown before the cloud answers.
 */
public class DeviceRecord implements Serializable {
	public static final long serialVersionUID = 1L;
	public String dev_id;
	public String dev_name;
	public String dev_share;
	public int dev_type;

	public DeviceRecord(String dev_id, String dev_name, String dev_share, int dev_type) {
		this.dev_id = dev_id;
		this.dev_name = dev_name;
		this.dev_share = dev_share;
		this.dev_type = dev_type;
	}

	public String getDev_id() {
		return dev_id;
	}

	public String getDev_name() {
		return dev_name;
	}

	public String getDev_share() {
		return dev_share;
	}

	public int getDev_type() {
		return dev_type;
	}
}
