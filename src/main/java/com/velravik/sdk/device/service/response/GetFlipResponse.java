package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.service.BaseCmdResponse;

public class GetFlipResponse extends BaseCmdResponse {

	public FlipType flip_type;

	public FlipType getFlip_type() {
		return flip_type;
	}

	@Override
	public String toString() {
		return "GetFlipResponse{code=" + code
				+ ", flip_type=" + flip_type
				+ '}';
	}
}
