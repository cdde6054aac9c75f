package com.velravik.sdk.device.service.cmd.smarthome;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetSensorStatusRequest;
import com.velravik.sdk.device.service.response.GetSensorStatusResponse;

public class GetSensorStatus extends BaseCmd {

	public int call(CmdDeviceInfo deviceInfo, GetSensorStatusRequest request, GetSensorStatusResponse response) {
		return send(deviceInfo, request, response);
	}
}
