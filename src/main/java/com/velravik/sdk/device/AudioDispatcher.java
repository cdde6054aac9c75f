package com.velravik.sdk.device;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.callback.data.OnAudioDataCallback;
import com.velravik.sdk.device.constant.MsgType;

/**
 * Routes the audio packets of the native layer to the callbacks registered under their device id.
 */
public class AudioDispatcher extends KeyedDispatcher<OnAudioDataCallback> {

	public AudioDispatcher(DeviceManager deviceManager) {
		deviceManager.native_registerAudioDataCallback(new OnAudioDataCallback() {
			@Override
			public void onRecieve(String deviceId, MsgType msgType, AvData avData) {
				for (OnAudioDataCallback callback : callbacksOf(deviceId)) {
					callback.onRecieve(deviceId, msgType, avData);
				}
			}
		});
	}
}
