package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.StopVideoRequest;

public class StopVideo extends BaseCmd {

	public int call(CmdDeviceInfo deviceInfo, StopVideoRequest request, BaseCmdResponse response) {
		return send(deviceInfo, request, response);
	}
}
