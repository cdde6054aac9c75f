package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SendMediaDataRequest;

/**
 * Media packets go to the native media entry rather than the command entry; the response only
 * receives the code.
 */
public class SendMediaData extends BaseCmd {

	public int call(CmdDeviceInfo deviceInfo, SendMediaDataRequest request, BaseCmdResponse response) {
		return SdkManager.get().deviceManager.native_sendMediaData(deviceInfo, request.getData());
	}
}
