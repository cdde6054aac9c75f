/*
 * Holds one device record as plain mutable data: a device id and channel, a RecordType, a
 * SaveSite, a start time and a length. Every field is public, so the getters and setters are only
 * a second route to the same values and add no checks.
 */
package com.velravik.sdk.platform.entity.cloud;

import com.velravik.sdk.platform.constant.cloud.RecordType;
import com.velravik.sdk.platform.constant.cloud.SaveSite;

public class UserDeviceRecord {
	public int channel;
	public String deviceId;
	public RecordType recordType;
	public SaveSite saveSite;
	/**
	 * No unit is fixed here, so startTime and timeLen are stored exactly as set.
	 */
	public long startTime;
	public long timeLen;

	public int getChannel() {
		return channel;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public RecordType getRecordType() {
		return recordType;
	}

	public SaveSite getSaveSite() {
		return saveSite;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getTimeLen() {
		return timeLen;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setRecordType(RecordType recordType) {
		this.recordType = recordType;
	}

	public void setSaveSite(SaveSite saveSite) {
		this.saveSite = saveSite;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setTimeLen(long timeLen) {
		this.timeLen = timeLen;
	}

}
