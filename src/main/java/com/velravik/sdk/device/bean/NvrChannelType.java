package com.velravik.sdk.device.bean;

/**
 * Which NVR channels NvrGetChannelsRequest asks for; getNum is the number sent. A request without
 * a type sends 0, the same as ALL.
 */
public enum NvrChannelType {

	ALL(0),
	;

	public final int num;

	NvrChannelType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
