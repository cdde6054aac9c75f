package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

import java.util.Arrays;

public class SetChanADVRequest extends BaseCmdRequest {

	public int ch_no;
	public int chans_count;
	public int matrix_x;
	public int matrix_y;
	public int[] chans;

	public void setCh_no(int ch_no) {
		this.ch_no = ch_no;
	}

	public void setChans_count(int chans_count) {
		this.chans_count = chans_count;
	}

	public void setMatrix_x(int matrix_x) {
		this.matrix_x = matrix_x;
	}

	public void setMatrix_y(int matrix_y) {
		this.matrix_y = matrix_y;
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
		return "SetChanADVRequest{ch_no=" + ch_no
				+ ", chans_count=" + chans_count
				+ ", matrix_x=" + matrix_x
				+ ", matrix_y=" + matrix_y
				+ ", chans=" + Arrays.toString(chans)
				+ '}';
	}
}
