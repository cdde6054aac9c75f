package com.velravik.sdk.device.service.cmd.smarthome;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.ListSensorRequest;
import com.velravik.sdk.device.service.response.ListSensorResponse;

public class ListSensor extends BaseCmd {

	public int call(CmdDeviceInfo deviceInfo, ListSensorRequest request, ListSensorResponse response) {
		return send(deviceInfo, request, response);
	}
}
