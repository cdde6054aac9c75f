package com.velravik.sdk.device;

/**
 * Holds one dispatcher per kind of native callback. Each dispatcher registers its callback with
 * the native layer when it is built, so everything the library delivers reaches the callbacks
 * registered here.
 */
public class CallbackDispatcher {

	public final ExtendDispatcher extendDispatcher;

	public final VideoDispatcher videoDispatcher;

	public final AudioDispatcher audioDispatcher;

	public final SearchDispatcher searchDispatcher;

	public final ConnectionDispatcher connectionDispatcher;

	public CallbackDispatcher(DeviceManager deviceManager) {
		extendDispatcher = new ExtendDispatcher(deviceManager);
		videoDispatcher = new VideoDispatcher(deviceManager);
		audioDispatcher = new AudioDispatcher(deviceManager);
		searchDispatcher = new SearchDispatcher(deviceManager);
		connectionDispatcher = new ConnectionDispatcher(deviceManager);
	}

	public ExtendDispatcher extendDispatcher() {
		return extendDispatcher;
	}

	public VideoDispatcher videoDispatcher() {
		return videoDispatcher;
	}

	public AudioDispatcher audioDispatcher() {
		return audioDispatcher;
	}

	public SearchDispatcher searchDispatcher() {
		return searchDispatcher;
	}
}
