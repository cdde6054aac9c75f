package com.velravik.sdk.device;

import com.velravik.sdk.device.callback.OnConnectionStatusCallback;

/**
 * Routes the connection status changes of the native layer to the callbacks registered under
 * their device id.
 */
public class ConnectionDispatcher extends KeyedDispatcher<OnConnectionStatusCallback> {

	public ConnectionDispatcher(DeviceManager deviceManager) {
		deviceManager.native_registerConnCallback(new OnConnectionStatusCallback() {
			@Override
			public void onConnectionStatus(String deviceId, int status) {
				for (OnConnectionStatusCallback callback : callbacksOf(deviceId)) {
					callback.onConnectionStatus(deviceId, status);
				}
			}
		});
	}
}
