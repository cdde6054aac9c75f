package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.StartVideoRequest;
import com.velravik.sdk.device.service.response.StartVideoResponse;

public class StartVideo extends BaseCmd {

	public int call(CmdDeviceInfo deviceInfo, StartVideoRequest request, StartVideoResponse response) {
		return send(deviceInfo, request, response);
	}
}
