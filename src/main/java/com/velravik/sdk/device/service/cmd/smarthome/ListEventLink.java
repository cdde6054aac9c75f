package com.velravik.sdk.device.service.cmd.smarthome;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.ListEventLinkRequest;
import com.velravik.sdk.device.service.response.ListEventLinkResponse;

public class ListEventLink extends BaseCmd {

	public int call(CmdDeviceInfo deviceInfo, ListEventLinkRequest request, ListEventLinkResponse response) {
		return send(deviceInfo, request, response);
	}
}
