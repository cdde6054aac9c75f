package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

public class SendExtendDataRequest extends BaseCmdRequest {

	public int ch_no;
	public byte[] data;

	public void setCh_no(int ch_no) {
		this.ch_no = ch_no;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	@Override
	public boolean checkNull() {
		return data == null;
	}

	@Override
	public String toString() {
		return "SendExtendDataRequest{ch_no=" + ch_no
				+ ", data.length=" + (data == null ? 0 : data.length)
				+ '}';
	}
}
