/*
 * Request that writes a channel's safeguard plan. It holds an open flag stored as a status int,
 * the channel number, one item and an array of plans, using the item and plan types from
 * GetSafeGuardPlanResponse.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;
import com.velravik.sdk.device.service.response.GetSafeGuardPlanResponse;

import java.util.Arrays;

public class SetSafeGuardPlanRequest extends BaseCmdRequest {
	public int status;
	public int ch_no;
	public GetSafeGuardPlanResponse.SafeGuardItem item;
	public GetSafeGuardPlanResponse.SafeGuardPlan[] plans;

	public SetSafeGuardPlanRequest(boolean open, int ch_no, GetSafeGuardPlanResponse.SafeGuardItem item,
			GetSafeGuardPlanResponse.SafeGuardPlan[] plans) {
		// true is stored as 1 and false as 0.
		status = open ? 1 : 0;
		this.ch_no = ch_no;
		this.item = item;
		this.plans = plans;
	}

	public int getChanNo() {
		return ch_no;
	}

	public void setChanNO(int ch_no) {
		this.ch_no = ch_no;
	}

	public GetSafeGuardPlanResponse.SafeGuardItem getItem() {
		return item;
	}

	public void setItem(GetSafeGuardPlanResponse.SafeGuardItem item) {
		this.item = item;
	}

	public boolean getOpenStatus() {
		// Any non-zero status reads as open.
		return status == 0 ? false : true;
	}

	public void setOpenStatus(boolean open) {
		status = open ? 1 : 0;
	}

	public GetSafeGuardPlanResponse.SafeGuardPlan[] getPlans() {
		return plans;
	}

	public void setPlans(GetSafeGuardPlanResponse.SafeGuardPlan[] plans) {
		this.plans = plans;
	}

	@Override
	public String toString() {
		return "SetSafeGuardPlanRequest{" +
				"ch_no=" + ch_no +
				", status=" + status +
				", item=" + item +
				", plans=" + Arrays.toString(plans) +
				'}';
	}
}
