package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class UserDeviceShareDelRequest extends V5BaseRequest{
	/**
	 * Body holds only device_id, with no user field.
	 */
	public UserDeviceShareDelRequest(int cmdId, String device_id) {
		super("UserDeviceShareDel", cmdId);
		body.device_id = device_id;
	}

	public Body body = new Body();

	public class Body {
		public String device_id;
	}
}
