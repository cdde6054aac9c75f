package com.velravik.sdk.device.service.request;

import java.util.Arrays;

/**
 * SetChanRequest with the matrix the channels are laid out in.
 */
public class SetChanADVRequest extends SetChanRequest {

	public int matrix_x;
	public int matrix_y;

	public void setMatrix_x(int matrix_x) {
		this.matrix_x = matrix_x;
	}

	public void setMatrix_y(int matrix_y) {
		this.matrix_y = matrix_y;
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
