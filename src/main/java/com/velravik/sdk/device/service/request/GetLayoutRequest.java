package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

public class GetLayoutRequest extends BaseCmdRequest {

	public int ch_no;

	public void setCh_no(int ch_no) {
		this.ch_no = ch_no;
	}

	@Override
	public String toString() {
		return "GetLayoutRequest{ch_no=" + ch_no
				+ '}';
	}
}
