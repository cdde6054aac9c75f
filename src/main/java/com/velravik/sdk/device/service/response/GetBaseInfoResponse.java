package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

public class GetBaseInfoResponse extends BaseCmdResponse {

	public int sdc_size;

	public int getSdc_size() {
		return sdc_size;
	}

	@Override
	public String toString() {
		return "GetBaseInfoResponse{code=" + code
				+ ", sdc_size=" + sdc_size
				+ '}';
	}
}
