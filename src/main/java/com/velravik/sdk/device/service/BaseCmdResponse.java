package com.velravik.sdk.device.service;

/**
 * Base of every command response. code is the native result, 0 for success. RxCommandHelper
 * emits a failed response itself through onError, which is why this is a Throwable.
 */
public class BaseCmdResponse extends Throwable {

	public int code;

	public int getCode() {
		return code;
	}

	/**
	 * The code as text, as Upgrade does for its errors.
	 */
	@Override
	public String getMessage() {
		return String.valueOf(code);
	}
}
