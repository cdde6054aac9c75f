/*
 * Carries one platform message record for a device: its sequence number, SysMsgType, body text,
 * read flag and creation timestamp. It is Serializable, and every field is public as well as
 * behind a getter and setter, so both routes read and write the same values.
 */
package com.velravik.sdk.platform.entity.v4;

import com.velravik.sdk.platform.constant.v4.SysMsgType;

import java.io.Serializable;

/**
 * 获取平台消息记录信息
 * 
 */
public class SysMsgInfo implements Serializable {

	/**
	 * 设备ID: deviceId
	 */
	public String deviceId;

	/**
	 * 
	 * 消息序号
	 */
	public int id;

	/**
	 * 消息类型：sysMsgType
	 */
	public SysMsgType sysMsgType;

	/**
	 * 消息内容
	 */
	public String msgBody;

	/**
	 * 该消息是否已读
	 */
	public boolean isRead;
	
	/**
	 * 消息创建时间戳
	 */
	public long createTime;

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public int getId() {
		return id;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public SysMsgType getSysMsgType() {
		return sysMsgType;
	}

	/**
	 * The read flag's accessors use the JavaBeans boolean form, isRead and setRead, which gives a
	 * bean property named read.
	 */
	public boolean isRead() {
		return isRead;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public void setSysMsgType(SysMsgType sysMsgType) {
		this.sysMsgType = sysMsgType;
	}

}
