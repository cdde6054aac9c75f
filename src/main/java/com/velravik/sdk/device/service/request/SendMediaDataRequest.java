package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.service.BaseCmdRequest;

public class SendMediaDataRequest extends BaseCmdRequest {

	public AvData data;

	public AvData getData() {
		return data;
	}

	public void setData(AvData data) {
		this.data = data;
	}

	@Override
	public boolean checkNull() {
		return data == null;
	}

	@Override
	public String toString() {
		return "SendMediaDataRequest{data=" + data
				+ '}';
	}
}
