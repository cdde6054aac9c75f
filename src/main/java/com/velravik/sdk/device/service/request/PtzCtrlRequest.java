package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.device.service.BaseCmdRequest;

public class PtzCtrlRequest extends BaseCmdRequest {

	public int ch_no;
	public PTZ code;

	public void setCh_no(int ch_no) {
		this.ch_no = ch_no;
	}

	public void setCode(PTZ code) {
		this.code = code;
	}

	@Override
	public boolean checkNull() {
		return code == null;
	}

	@Override
	public String toString() {
		return "PtzCtrlRequest{ch_no=" + ch_no
				+ ", code=" + code
				+ '}';
	}
}
