/*
 * Summarises one device's messages as the latest PushMsg, an unread count and a read time, all
 * filled through setters after the empty constructor; unlike the PushMsg it holds, it is not
 * Serializable.
 */
package com.velravik.sdk.platform.entity.v3;

public class DeviceMsgAbstractInfo {
	public String deviceId;
	public PushMsg lastMsg;
	public int unreadCount;
	public long readTime;

	public DeviceMsgAbstractInfo() {
	}


    public String getDeviceId() {
        return deviceId;
    }

	public PushMsg getLastestPushMsg() {
		return lastMsg;
	}

	public long getReadTime() {
		return readTime;
	}

	public int getUnReadCount() {
		return unreadCount;
	}

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

	public void setLastestPushMsg(PushMsg msg) {
		lastMsg = msg;
	}

	public void setReadTime(long time) {
		readTime = time;
	}

	public void setUnReadCount(int count) {
		unreadCount = count;
	}
}
