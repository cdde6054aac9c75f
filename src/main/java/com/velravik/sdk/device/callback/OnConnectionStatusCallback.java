package com.velravik.sdk.device.callback;

/**
 * Called by the native library when the connection to a device changes state.
 */
public interface OnConnectionStatusCallback {

	void onConnectionStatus(String deviceId, int status);
}
