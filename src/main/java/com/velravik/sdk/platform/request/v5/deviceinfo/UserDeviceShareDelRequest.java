/*
 * Builds a UserDeviceShareDel request whose body holds only the device id, stored as passed.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class UserDeviceShareDelRequest extends V5BaseRequest{
	public UserDeviceShareDelRequest(int requestId, String device_id) {
		super("UserDeviceShareDel", requestId);
		body.device_id = device_id;
	}

	public Body body = new Body();

	public class Body {
		public String device_id;
	}
}
