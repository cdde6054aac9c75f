package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.constant.ClientType;
import com.velravik.sdk.device.service.BaseCmdRequest;

public class StartVideoRequest extends BaseCmdRequest {

	public int ch_no;
	public ClientType client_type;
	public int video_quality;
	public int vstrm;

	public void setCh_no(int ch_no) {
		this.ch_no = ch_no;
	}

	public void setClient_type(ClientType client_type) {
		this.client_type = client_type;
	}

	public void setVideo_quality(int video_quality) {
		this.video_quality = video_quality;
	}

	public void setVstrm(int vstrm) {
		this.vstrm = vstrm;
	}

	@Override
	public boolean checkNull() {
		return client_type == null;
	}

	@Override
	public String toString() {
		return "StartVideoRequest{ch_no=" + ch_no
				+ ", client_type=" + client_type
				+ ", video_quality=" + video_quality
				+ ", vstrm=" + vstrm
				+ '}';
	}
}
