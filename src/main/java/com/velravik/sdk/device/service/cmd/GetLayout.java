package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetLayoutRequest;
import com.velravik.sdk.device.service.response.GetLayoutResponse;

public class GetLayout extends BaseCmd {

	public int call(CmdDeviceInfo deviceInfo, GetLayoutRequest request, GetLayoutResponse response) {
		return send(deviceInfo, request, response);
	}
}
