package com.velravik.sdk.device.bean;

import app.device.support.NullCheckable;

/**
 * Settings of one NVR channel (NvrSetChannelInfoRequest). It has no object fields, so it never
 * reports a missing one.
 */
public class NvrChannelInfo implements NullCheckable {

	@Override
	public boolean checkNull() {
		return false;
	}
}
