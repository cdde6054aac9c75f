package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

import java.util.Arrays;

public class GetLayoutResponse extends BaseCmdResponse {

	public int matrix_x;
	public int matrix_y;
	public int[] chans;

	public int getMatrix_x() {
		return matrix_x;
	}

	public int getMatrix_y() {
		return matrix_y;
	}

	public int[] getChans() {
		return chans;
	}

	@Override
	public String toString() {
		return "GetLayoutResponse{code=" + code
				+ ", matrix_x=" + matrix_x
				+ ", matrix_y=" + matrix_y
				+ ", chans=" + Arrays.toString(chans)
				+ '}';
	}
}
