/*
 * Base for command requests; checkNull returns false, so a request passes the null check unless a
 * subclass overrides it.
 */
package com.velravik.sdk.device.service;

import app.device.support.NullCheckable;

public class BaseCmdRequest implements NullCheckable{
	@Override
	public boolean checkNull() {
		return false;
	}
}
