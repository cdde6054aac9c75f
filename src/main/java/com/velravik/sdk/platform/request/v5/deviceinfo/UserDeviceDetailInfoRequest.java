/*
 * Builds a UserDeviceDetailInfo request whose only body field is the device id, stored exactly as
 * passed to the constructor.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class UserDeviceDetailInfoRequest extends V5BaseRequest{

	public UserDeviceDetailInfoRequest(int requestId, String device_id) {
		super("UserDeviceDetailInfo", requestId);
		body.device_id = device_id;
	}
	
	public Body body = new Body();
	
	public class Body{
		public String device_id;
	}

}
