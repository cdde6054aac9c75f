/*
 * System message kinds, share (1) and normal (2).
 */
package com.velravik.sdk.platform.constant.v3.message;

public enum SystemMsgType {

	SHARE(1), NORMAL(2);

	public int type;

	SystemMsgType(int type) {
		this.type = type;
	}

	/**
	 * Reads the type field directly; unmatched codes give null.
	 */
	public static SystemMsgType geSysMsgType(int type) {
		if (type == SHARE.type) {
			return SHARE;
		} else if (type == NORMAL.type) {
			return NORMAL;
		}
		return null;
	}

}
