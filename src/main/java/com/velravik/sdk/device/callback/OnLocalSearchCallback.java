package com.velravik.sdk.device.callback;

import com.velravik.sdk.device.bean.LocalDevice;

/**
 * Called by the native library for each device found by a LAN search.
 */
public interface OnLocalSearchCallback {

	void onDeviceSearched(int result, LocalDevice localDevice);
}
