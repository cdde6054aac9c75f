package com.velravik.sdk.device.callback.data;

import com.velravik.sdk.device.constant.MsgType;

/**
 * Extend data (CGI replies and other device messages) sent by a device.
 */
public interface OnExtendDataCallback {

	void onRecieve(String deviceId, MsgType msgType, byte[] bytes);
}
