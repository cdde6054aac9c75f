/*
 * Records which playback modes are active per device channel in a concurrent map. Each key is the
 * device id, the channel number and the mode name joined together, and the value is the mode.
 * watch adds a key, unwatch removes it, and each isPlaying method checks for one mode's key.
 * Several modes can be recorded for one channel at once, and getCurrentStateType reports only the
 * first one in enum declaration order.
 */
package com.velravik.sdk.device.helper;

import java.util.concurrent.ConcurrentHashMap;

public class StateMonitor {

	public static StateMonitor INSTANCE;
	/**
	 * Key example: device "abc", channel 1 and LIVE_VIDEO give "abc1LIVE_VIDEO".
	 */
	public ConcurrentHashMap<String, Type> states = new ConcurrentHashMap<>();

	/**
	 * Declaration order sets the priority used by getCurrentStateType.
	 */
	public enum Type {
		LIVE_VIDEO,
		LIVE_AUDIO,
		SD_RECORD,
		CLOUD_RECORD,
		LIVE_TALKBACK
	}

	public static StateMonitor getInstance() {
		if (INSTANCE == null) {
			synchronized (StateMonitor.class) {
				if (INSTANCE == null) {
					INSTANCE = new StateMonitor();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * Clears every mode for every device and channel.
	 */
	public void clean() {
		if (states != null) {
			states.clear();
		}
	}

	public Type getCurrentStateType(String devId, int ch_no) {
		if (states != null) {
			// With LIVE_VIDEO and SD_RECORD both recorded, LIVE_VIDEO is returned; null when none
			// is recorded.
			for (Type t : Type.values()) {
				Type type = states.get(devId + Integer.toString(ch_no) + t.name());
				if (type != null) {
					return type;
				}
			}
		}
		return null;
	}

	public boolean isPlayingCloudVideo(String devId, int ch_no) {
		boolean isPlaying = false;
		if (states != null) {
			String key = devId + Integer.toString(ch_no) + Type.CLOUD_RECORD.name();
			Type type = states.get(key);
			// watch stores each mode under a key built from that mode's name, so the key's
			// presence decides the result.
			if (type != null && type == Type.CLOUD_RECORD) {
				isPlaying = true;
				String message = "isPlayingLiveVideo true = " + devId;
			}
		}
		if (!isPlaying) {
			String message = "isPlayingLiveVideo false = " + devId;
		}
		return isPlaying;
	}

	public boolean isPlayingLiveAudio(String devId, int ch_no) {
		boolean isPlaying = false;
		if (states != null) {
			String key = devId + Integer.toString(ch_no) + Type.LIVE_AUDIO.name();
			Type type = states.get(key);
			if (type != null && type == Type.LIVE_AUDIO) {
				isPlaying = true;
				String message = "isPlayingLiveAudio true = " + devId;
			}
		}
		if (!isPlaying) {
			String message = "isPlayingLiveAudio false = " + devId;
		}
		return isPlaying;
	}

	public boolean isPlayingLiveTalkback(String devId, int ch_no) {
		boolean isPlaying = false;
		if (states != null) {
			String key = devId + Integer.toString(ch_no) + Type.LIVE_TALKBACK.name();
			Type type = states.get(key);
			if (type != null && type == Type.LIVE_TALKBACK) {
				isPlaying = true;
				String message = "isPlayingLiveTalkback true = " + devId;
			}
		}
		if (!isPlaying) {
			String message = "isPlayingLiveTalkback false = " + devId;
		}
		return isPlaying;
	}

	public boolean isPlayingLiveVideo(String devId, int ch_no) {
		boolean isPlaying = false;
		if (states != null) {
			String key = devId + Integer.toString(ch_no) + Type.LIVE_VIDEO.name();
			Type type = states.get(key);
			if (type != null && type == Type.LIVE_VIDEO) {
				isPlaying = true;
				String message = "isPlayingLiveVideo true = " + devId;
			}
		}
		if (!isPlaying) {
			String message = "isPlayingLiveVideo false = " + devId;
		}
		return isPlaying;
	}

	public boolean isPlayingSDRecordVideo(String devId, int ch_no) {
		boolean isPlaying = false;
		if (states != null) {
			String key = devId + Integer.toString(ch_no) + Type.SD_RECORD.name();
			Type type = states.get(key);
			if (type != null && type == Type.SD_RECORD) {
				isPlaying = true;
				String message = "isPlayingLiveVideo true = " + devId;
			}
		}
		if (!isPlaying) {
			String message = "isPlayingLiveVideo false = " + devId;
		}
		return isPlaying;
	}

	public void unwatch(Type type, String devId, int ch_no) {
		if (states != null) {
			String key = devId + Integer.toString(ch_no) + type.name();
			String message = "type = " + type + "remove id = " + devId;
			// Removing an absent key changes nothing.
			Type value = states.remove(key);
			if (value != null) {
				String result = "type = " + type + ",remove success!";
			}
		}
	}

	public void watch(Type type, String devId, int ch_no) {
		if (states != null) {
			String key = devId + Integer.toString(ch_no) + type.name();
			String message = "type = " + type + "add id = " + devId;
			// Watching the same mode twice keeps one entry, so a single unwatch clears it.
			states.put(key, type);
		}
	}

}
