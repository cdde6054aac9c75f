package com.velravik.sdk.device;

/**
 * Callbacks kept per key (the device id). Implemented by the per-device dispatchers.
 */
public interface ICallback<T> {

	int getCallbacksCount(String key);

	boolean containCallback(String key, T callback);

	void register(String key, T callback);

	void unregister(String key, T callback);

	void unregisterAll(String key);

	void unregisterEveryThing();
}
