/*
 * Forwards native local-search results to at most one Java listener. The constructor registers a
 * single native callback, and register replaces any earlier listener.
 */
package com.velravik.sdk.device;

import com.velravik.sdk.device.bean.LocalDevice;
import com.velravik.sdk.device.callback.OnLocalSearchCallback;

/**
 * 单次本地搜索事件分发
 */

public class SearchDispatcher {
	public volatile OnLocalSearchCallback searchCallback;

	public SearchDispatcher(DeviceManager deviceManager) {
		deviceManager.native_registerLocalSearchCallback(new OnLocalSearchCallback() {
			@Override
			public void onDeviceSearched(int result, LocalDevice localDevice) {
				notifyDeviceSearched(result, localDevice);
			}
		});
	}

	public synchronized void register(OnLocalSearchCallback callback) {
		unregister();
		searchCallback = callback;
	}

	public synchronized void unregister() {
		searchCallback = null;
	}

	/**
	 * This shares a lock with register and unregister, so no result reaches a listener after
	 * unregister has returned.
	 */
	private synchronized void notifyDeviceSearched(int result, LocalDevice localDevice) {
		if (searchCallback != null) {
			searchCallback.onDeviceSearched(result, localDevice);
		}
	}
}
