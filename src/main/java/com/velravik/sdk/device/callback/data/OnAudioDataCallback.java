package com.velravik.sdk.device.callback.data;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.MsgType;

/**
 * Audio packets sent by a device.
 */
public interface OnAudioDataCallback {

	void onRecieve(String deviceId, MsgType msgType, AvData avData);
}
