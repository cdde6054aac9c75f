package com.velravik.sdk.device;

/**
 * Receives the native library's debug output (DeviceManager.nativeRegisterDebugListener).
 */
public interface OnDebugListener {

	void onDebug(String str);
}
