/*
 * Fans extended data from the native library out to Java listeners keyed by device id. The
 * constructor registers one native callback, and every delivery goes to dispatch, which runs each
 * listener registered under the sending device's id. Registration changes run under the object
 * lock. dispatch takes no lock and relies on the concurrent map and the copy-on-write lists, so it
 * can iterate while listeners are added or removed.
 */
package com.velravik.sdk.device;

import android.support.v4.util.ArrayMap;

import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.constant.MsgType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExtendDispatcher implements ICallback<OnExtendDataCallback> {

	/**
	 * This field is volatile because dispatch reads it without holding the lock that guards
	 * register and the unregister methods.
	 */
	public volatile Map<String, List<OnExtendDataCallback>> callbacksByKey = new ConcurrentHashMap<>();

	public ExtendDispatcher(DeviceManager deviceManager) {
		deviceManager.native_registerExtendDataCallback(new OnExtendDataCallback() {
			@Override
			public void onRecieve(String deviceId, MsgType msgType, byte[] bytes) {
				dispatch(deviceId, msgType, bytes);
			}
		});
	}

	@Override
	public synchronized int getCallbacksCount(String key) {
		if (callbacksByKey == null || callbacksByKey.isEmpty())
			return 0;
		List<OnExtendDataCallback> callbackList = callbacksByKey.get(key);
		return callbackList != null ? callbackList.size() : 0;
	}

	@Override
	public synchronized boolean containCallback(String key, OnExtendDataCallback callback) {
		if (callbacksByKey == null)
			return false;
		List<OnExtendDataCallback> callbackList = callbacksByKey.get(key);
		if (callbackList == null || callbackList.isEmpty())
			return false;

		for (int i = 0; i < callbackList.size(); i++) {
			OnExtendDataCallback tmpCallback = callbackList.get(i);
			// Matching is by identity, so an equal but distinct callback object is not found.
			if (tmpCallback == callback)
				return true;
		}
		return false;
	}

	@Override
	public synchronized void register(String key, OnExtendDataCallback callback) {
		if (callbacksByKey == null)
			callbacksByKey = new ConcurrentHashMap<>();
		List<OnExtendDataCallback> callbackList = callbacksByKey.get(key);
		if (callbackList == null)
			callbackList = new CopyOnWriteArrayList<>();
		// The list is put back on every call, which also stores a newly created one. Registering
		// the same callback twice keeps both entries, and it then runs twice per message.
		callbacksByKey.put(key, callbackList);
		callbackList.add(callback);
	}

	@Override
	public synchronized void unregister(String key, OnExtendDataCallback callback) {
		if (callbacksByKey == null)
			return;
		List<OnExtendDataCallback> list = callbacksByKey.get(key);
		if (list == null || list.isEmpty())
			return;
		int position = -1;
		for (int i = 0; i < list.size(); i++) {
			OnExtendDataCallback tmpCallback = list.get(i);
			// Only the first identical entry is removed, so a callback registered twice stays
			// registered once.
			if (tmpCallback == callback) {
				position = i;
				break;
			}
		}
		if (position == -1)
			return;
		list.remove(position);
	}

	@Override
	public synchronized void unregisterAll(String key) {
		if (callbacksByKey == null)
			return;
		List<OnExtendDataCallback> callbacks = callbacksByKey.remove(key);
		if (callbacks != null)
			callbacks.clear();
	}

	@Override
	public synchronized void unregisterEveryThing() {
		// iterate over a copy, unregisterAll removes keys from the map
		for (String key : new ArrayList<>(callbacksByKey.keySet())) {
			unregisterAll(key);
		}
	}

	private void dispatch(String deviceId, MsgType msgType, byte[] bytes) {
		String msg = "receive extend data " + bytes.length;

		// Reading the field once into a local keeps the null check and the lookup on the same map
		// even if register replaces it meanwhile.
		Map<String, List<OnExtendDataCallback>> callbacks = callbacksByKey;
		if (callbacks == null)
			return;

		List<OnExtendDataCallback> callbackList = callbacks.get(deviceId);

		if (callbackList == null || callbackList.isEmpty())
			return;
		for (OnExtendDataCallback callback : callbackList) {
			callback.onRecieve(deviceId, msgType, bytes);
		}
	}

}
