package com.velravik.sdk.device.service.cmd.ring;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetMotimePlanRequest;

public class SetMotimePlan extends BaseCmd {

	public int call(CmdDeviceInfo deviceInfo, SetMotimePlanRequest request, BaseCmdResponse response) {
		return send(deviceInfo, request, response);
	}
}
