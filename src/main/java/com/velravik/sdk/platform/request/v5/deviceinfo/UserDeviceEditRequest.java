/*
 * Builds a UserDeviceEdit request carrying a device id and a like_name, both stored in the body
 * exactly as passed.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class UserDeviceEditRequest extends V5BaseRequest {
	
	public UserDeviceEditRequest(int requestId, String device_id, String like_name) {
		super("UserDeviceEdit", requestId);
		body.device_id = device_id;
		body.like_name = like_name;
	}
	
	public Body body = new Body();

	
	public class Body{
		public String device_id;
		public String like_name;
	}
	
	

}
