package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

public class GetFlipRequest extends BaseCmdRequest {

	public int ch_no;

	public void setCh_no(int ch_no) {
		this.ch_no = ch_no;
	}

	@Override
	public String toString() {
		return "GetFlipRequest{ch_no=" + ch_no
				+ '}';
	}
}
