package com.velravik.sdk.device.service.cmd.smarthome;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetEventLinkRequest;
import com.velravik.sdk.device.service.response.GetEventLinkResponse;

public class GetEventLink extends BaseCmd {

	public int call(CmdDeviceInfo deviceInfo, GetEventLinkRequest request, GetEventLinkResponse response) {
		return send(deviceInfo, request, response);
	}
}
