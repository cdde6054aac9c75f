package com.velravik.sdk.device.service.cmd.smarthome;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.MakePairRequest;

public class MakePair extends BaseCmd {

	public int call(CmdDeviceInfo deviceInfo, MakePairRequest request, BaseCmdResponse response) {
		return send(deviceInfo, request, response);
	}
}
