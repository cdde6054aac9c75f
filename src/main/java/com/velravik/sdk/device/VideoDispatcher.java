package com.velravik.sdk.device;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.MsgType;

/**
 * Routes the video frames of the native layer to the callbacks registered under their device id.
 */
public class VideoDispatcher extends KeyedDispatcher<OnVideoDataCallback> {

	public VideoDispatcher(DeviceManager deviceManager) {
		deviceManager.native_registerVideoDataCallback(new OnVideoDataCallback() {
			@Override
			public void onRecieve(String deviceId, MsgType msgType, AvData avData) {
				for (OnVideoDataCallback callback : callbacksOf(deviceId)) {
					callback.onRecieve(deviceId, msgType, avData);
				}
			}
		});
	}
}
