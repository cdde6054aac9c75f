package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdRequest;
import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Closes the connection to the device named in the device info; the request carries nothing.
 */
public class CloseConn extends BaseCmd {

	public int call(CmdDeviceInfo deviceInfo, BaseCmdRequest request, BaseCmdResponse response) {
		return send(deviceInfo, request, response);
	}
}
