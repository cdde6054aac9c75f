/*
 * Holds message totals for one device, identified by id and name: a total message count and an
 * unread count, both set to 0 at construction and changed only through the setters or the public
 * fields.
 */
package com.veldavio.microshare.module.device.model.entity;

public class MsgMode {
	public String devId;
	public String devName;
	public int msgCount;
	public int unreadMsg;
	
	public MsgMode() {
		msgCount = 0;
		unreadMsg = 0;
	}

	public String getDevId() {
		return devId;
	}

	public String getDevName() {
		return devName;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public int getUnreadMsg() {
		return unreadMsg;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public void setUnreadMsg(int unreadMsg) {
		this.unreadMsg = unreadMsg;
	}

}
