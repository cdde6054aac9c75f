package com.velravik.sdk.device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Callbacks kept by device id, the same registry as ExtendDispatcher. Subclasses register one
 * native callback and hand each delivery to callbacksOf(deviceId).
 */
public abstract class KeyedDispatcher<T> implements ICallback<T> {

	public final Map<String, List<T>> callbacksByKey = new ConcurrentHashMap<>();

	@Override
	public synchronized int getCallbacksCount(String key) {
		List<T> callbackList = callbacksByKey.get(key);
		return callbackList != null ? callbackList.size() : 0;
	}

	@Override
	public synchronized boolean containCallback(String key, T callback) {
		List<T> callbackList = callbacksByKey.get(key);
		if (callbackList == null)
			return false;
		for (T tmpCallback : callbackList) {
			if (tmpCallback == callback)
				return true;
		}
		return false;
	}

	/**
	 * Duplicates are allowed, as in ExtendDispatcher.
	 */
	@Override
	public synchronized void register(String key, T callback) {
		List<T> callbackList = callbacksByKey.get(key);
		if (callbackList == null) {
			callbackList = new CopyOnWriteArrayList<>();
			callbacksByKey.put(key, callbackList);
		}
		callbackList.add(callback);
	}

	/**
	 * Removes the first entry that is this very instance.
	 */
	@Override
	public synchronized void unregister(String key, T callback) {
		List<T> callbackList = callbacksByKey.get(key);
		if (callbackList == null)
			return;
		for (int i = 0; i < callbackList.size(); i++) {
			if (callbackList.get(i) == callback) {
				callbackList.remove(i);
				return;
			}
		}
	}

	@Override
	public synchronized void unregisterAll(String key) {
		List<T> callbacks = callbacksByKey.remove(key);
		if (callbacks != null)
			callbacks.clear();
	}

	@Override
	public synchronized void unregisterEveryThing() {
		for (String key : new ArrayList<>(callbacksByKey.keySet())) {
			unregisterAll(key);
		}
	}

	/**
	 * A copy-on-write list, so callbacks may register or unregister while it is iterated. A null
	 * device id has no callbacks.
	 */
	protected List<T> callbacksOf(String deviceId) {
		List<T> callbackList = deviceId == null ? null : callbacksByKey.get(deviceId);
		return callbackList != null ? callbackList : Collections.<T>emptyList();
	}
}
