package com.velravik.sdk.device.service;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.CmdDeviceInfo;

/**
 * A command sent to a device. RxCommandHelper creates a subclass with its no-arg constructor and
 * calls its {@code int call(CmdDeviceInfo, XRequest, XResponse)}, whose parameter types must be
 * exactly the runtime classes of the request and the response. The subclass's simple name is the
 * command name the native library receives; the library reads the request fields, fills the
 * response fields and returns the result code.
 */
public abstract class BaseCmd {

	protected int send(CmdDeviceInfo deviceInfo, BaseCmdRequest request, BaseCmdResponse response) {
		return SdkManager.get().deviceManager.native_sendCmd(getClass().getSimpleName(), deviceInfo, request, response);
	}
}
