package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetChanRequest;

public class SetChan extends BaseCmd {

	public int call(CmdDeviceInfo deviceInfo, SetChanRequest request, BaseCmdResponse response) {
		return send(deviceInfo, request, response);
	}
}
