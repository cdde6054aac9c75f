package com.velravik.sdk.device.service.cmd.ring;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetModetRequest;
import com.velravik.sdk.device.service.response.GetModetResponse;

public class GetModet extends BaseCmd {

	public int call(CmdDeviceInfo deviceInfo, GetModetRequest request, GetModetResponse response) {
		return send(deviceInfo, request, response);
	}
}
