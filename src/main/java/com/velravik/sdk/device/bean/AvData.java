package com.velravik.sdk.device.bean;

import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.device.constant.DataType;

/**
 * One audio or video packet, as delivered by the native library to the video and audio callbacks
 * and as sent to a device (SendMediaDataRequest).
 */
public class AvData {

	public int ch_no;
	public DataType data_type;
	public DataCode data_code;
	/**
	 * 1 marks a key frame.
	 */
	public int key_frame;
	public int time_stamp;
	public int size;
	/**
	 * 1 asks the decoder to start afresh with this packet.
	 */
	public int type;
	public byte[] data;
	/**
	 * Marks a packet that only tells a decoder thread to stop; it carries no data.
	 */
	public boolean gentleInterrupt;

	public int getCh_no() {
		return ch_no;
	}

	public void setCh_no(int ch_no) {
		this.ch_no = ch_no;
	}

	public void setData_type(DataType data_type) {
		this.data_type = data_type;
	}

	public DataCode getData_code() {
		return data_code;
	}

	public void setData_code(DataCode data_code) {
		this.data_code = data_code;
	}

	public int getKey_frame() {
		return key_frame;
	}

	public void setKey_frame(int key_frame) {
		this.key_frame = key_frame;
	}

	public int getTime_stamp() {
		return time_stamp;
	}

	public void setTime_stamp(int time_stamp) {
		this.time_stamp = time_stamp;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getType() {
		return type;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public boolean isGentleInterrupt() {
		return gentleInterrupt;
	}

	public void setGentleInterrupt() {
		this.gentleInterrupt = true;
	}
}
