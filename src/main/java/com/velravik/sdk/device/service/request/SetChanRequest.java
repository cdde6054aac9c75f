package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

import java.util.Arrays;

public class SetChanRequest extends BaseCmdRequest {

	public int ch_no;
	public int chans_count;
	public int[] chans;

	public void setCh_no(int ch_no) {
		this.ch_no = ch_no;
	}

	public void setChans_count(int chans_count) {
		this.chans_count = chans_count;
	}

	public void setChans(int[] chans) {
		this.chans = chans;
	}

	@Override
	public boolean checkNull() {
		return chans == null;
	}

	@Override
	public String toString() {
		return "SetChanRequest{ch_no=" + ch_no
				+ ", chans_count=" + chans_count
				+ ", chans=" + Arrays.toString(chans)
				+ '}';
	}
}
