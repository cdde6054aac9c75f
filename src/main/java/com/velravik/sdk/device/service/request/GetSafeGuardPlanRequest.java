/*
 * Request carrying only a channel number, read and written through the chanNo accessors on the
 * ch_no field.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

public class GetSafeGuardPlanRequest extends BaseCmdRequest {
	public int ch_no;

	public GetSafeGuardPlanRequest(int chanNo) {
		this.ch_no = chanNo;
	}

	public int getChanNo() {
		return ch_no;
	}

	public void setChanNo(int chanNo) {
		this.ch_no = chanNo;
	}

	@Override
	public String toString() {
		return "GetAlarmRequest{ch_no=" + ch_no + "}";
	}
}
