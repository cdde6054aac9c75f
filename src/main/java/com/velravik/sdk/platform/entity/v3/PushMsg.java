/*
 * Models one push message: its type, ids, times, alarm and record details, attachment, reporter
 * and doorbell action, with share details held in the inner PushMsgShareSub. Messages sort by
 * createTime through compareTo, but equality and hashing use pushId alone. getMessageBody turns
 * the raw msgBody JSON into a LockMessage for lock-state changes and a plain PushMsgBody
 * otherwise. setDeviceId and setAlarmDeviceId work together so that alarmDeviceId falls back to
 * deviceId whenever it is empty, in either call order.
 */
package com.velravik.sdk.platform.entity.v3;

import android.text.TextUtils;

import android.support.annotation.NonNull;

import com.velravik.sdk.platform.constant.device.LockExceptionType;
import com.velravik.sdk.platform.constant.device.LockOpenType;
import com.velravik.sdk.platform.constant.device.LockState;
import com.velravik.sdk.platform.constant.push.MsgStatus;
import com.velravik.sdk.platform.constant.v3.message.AlarmLevel;
import com.velravik.sdk.platform.constant.v3.message.DoorbellAction;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.constant.v3.message.RecordStoreSite;

import java.io.Serializable;
import java.security.InvalidParameterException;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsg implements Serializable, Comparable {
	public static final long serialVersionUID = 1L;
	public String msgTitle;
	public String msgBody;
	public int pushStyle;
	public PushMsgType msgType;
	public String msgId;
	public String pushId;
	public String deviceId;
	public String alarmDeviceId;
	public long createTime;
	public long alarmTime;
	public AlarmLevel alarmLevel;
	public MsgStatus msgStatus;
	public boolean isRead;
	public String recordPath;
	public RecordStoreSite recordSite;
	public long recordStartTime;
	public long recordTimeLen;
	public boolean hasRecord;
	public boolean hasAttachment;
	public String attPath;
	public String attType;
	public int channel;
	public String reporterName;
	public String reporterLikeName;
	public String reporterRemark;
	public DoorbellAction bellAction;

	public PushMsgShareSub jsonMsg;

	/**
	 * Comparable is implemented raw, so the parameter is Object and its type is checked at run
	 * time below.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int compareTo(@NonNull Object o) {
		// A non-PushMsg argument raises InvalidParameterException rather than a
		// ClassCastException.
		if (!(o instanceof PushMsg)) {
			throw new InvalidParameterException("need the PushMsg instance");
		}
		PushMsg other = (PushMsg) o;
		// Older messages come first: createTime 100 against 200 gives -1, and equal times give 0.
		// Two different messages created at the same time therefore compare as 0, even though
		// equals, which uses pushId, calls them different.
		if (createTime < other.getCreateTime())
			return -1;
		else if (createTime == other.getCreateTime())
			return 0;
		else
			return 1;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		} else if (o == this) {
			return true;
		} else if (o instanceof PushMsg) {
			PushMsg other = (PushMsg) o;
			// When the other pushId is null the result is false, and a null pushId on this side
			// never matches a non-null one.
			if (other.getPushId() == null) {
				return false;
			}
			return other.getPushId().equals(this.pushId);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Uses pushId alone, matching equals, so equal messages share a hash; a null pushId hashes
		// to 0.
		return pushId == null ? 0 : pushId.hashCode();
	}

	public String getAlarmDeviceId() {
		return alarmDeviceId;
	}

	public AlarmLevel getAlarmLevel() {
		return alarmLevel;
	}

	public long getAlarmTime() {
		return alarmTime;
	}

	public String getAttPath() {
		return attPath;
	}

	public String getAttType() {
		return attType;
	}

	public int getChannel() {
		return channel;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public DoorbellAction getDoorBellAction() {
		return bellAction;
	}

	/**
	 * Only LOCK_STATE_CHANGE messages are parsed, and msgBody must then be JSON with user, status
	 * and open_type, while exception_type is optional.
	 */
	public PushMsgBody getMessageBody() {
		PushMsgBody body = null;
		if (msgType == PushMsgType.LOCK_STATE_CHANGE) {
			// The LockMessage is created before parsing, so when a JSONException occurs the caller
			// still gets it, filled only by the setters that ran before the failure.
			body = new LockMessage();
			try {
				JSONObject jsonObject = new JSONObject(msgBody);
				LockMessage msg = (LockMessage) body;
				msg.setUser(jsonObject.getString("user"));
				msg.setStatus(LockState.getLockState(jsonObject.getInt("status")));
				msg.setOpenType(LockOpenType.getLockOpenType(jsonObject.getInt("open_type")));
				// A missing exception_type is passed as 0.
				msg.setException(LockExceptionType.getLockState(jsonObject.has("exception_type") ? jsonObject.getInt("exception_type") : 0));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Reached for every other message type, so the result is never null.
		if (body == null)
			body = new PushMsgBody();
		return body;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public String getMsgId() {
		return msgId;
	}

	public MsgStatus getMsgStatus() {
		return msgStatus;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public PushMsgType getMsgType() {
		return msgType;
	}

	public String getPushId() {
		return pushId;
	}

	public PushMsgShareSub getPushShareMsg() {
		return jsonMsg;
	}

	public int getPushStyle() {
		return pushStyle;
	}

	public String getRecordPath() {
		return recordPath;
	}

	public RecordStoreSite getRecordSite() {
		return recordSite;
	}

	public long getRecordStartTime() {
		return recordStartTime;
	}

	public long getRecordTimeLen() {
		return recordTimeLen;
	}

	public String getReporterAccLikeName() {
		return reporterLikeName;
	}

	public String getReporterAccName() {
		return reporterName;
	}

	public String getReporterAccRemark() {
		return reporterRemark;
	}

	public boolean isHasAttachment() {
		return hasAttachment;
	}

	public boolean isHasRecord() {
		return hasRecord;
	}
	
	public boolean isRead() {
		return isRead;
	}

	public void setAlarmDeviceId(String alarmDeviceId) {
		this.alarmDeviceId = alarmDeviceId;
		// An empty or null id falls back to the current deviceId, and if deviceId is not set yet,
		// a later setDeviceId fills it. For example, setAlarmDeviceId("") followed by
		// setDeviceId("D1") leaves alarmDeviceId as "D1".
		if (TextUtils.isEmpty(alarmDeviceId))
			this.alarmDeviceId = this.deviceId;
	}

	public void setAlarmLevel(AlarmLevel alarmLevel) {
		this.alarmLevel = alarmLevel;
	}

	public void setAlarmTime(long alarmTime) {
		this.alarmTime = alarmTime;
	}

	public void setAttPath(String attPath) {
		this.attPath = attPath;
	}

	public void setAttType(String attType) {
		this.attType = attType;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
		// Only an empty alarmDeviceId is overwritten, so one set explicitly survives a later
		// setDeviceId.
		if (TextUtils.isEmpty(alarmDeviceId))
			this.alarmDeviceId = this.deviceId;
	}

	public void setDoorBellAction(int action) {
		// A value of -1 leaves bellAction unchanged, which is null if it was never set.
		if(action != -1) {
			this.bellAction = DoorbellAction.getDoorbellAction(action);
		}
	}

	public void setHasAttachment(boolean hasAttachment) {
		this.hasAttachment = hasAttachment;
	}

	public void setHasRecord(boolean hasRecord) {
		this.hasRecord = hasRecord;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setMsgStatus(MsgStatus msgStatus) {
		this.msgStatus = msgStatus;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public void setMsgType(PushMsgType msgType) {
		this.msgType = msgType;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public void setPushShareMsg(PushMsgShareSub jsonMsg) {
		this.jsonMsg = jsonMsg;
	}

	public void setPushStyle(int pushStyle) {
		this.pushStyle = pushStyle;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
	
	public void setRecordPath(String recordPath) {
		this.recordPath = recordPath;
	}

	public void setRecordSite(RecordStoreSite recordSite) {
		this.recordSite = recordSite;
	}

	public void setRecordStartTime(long recordStartTime) {
		this.recordStartTime = recordStartTime;
	}

	public void setRecordTimeLen(long recordTimeLen) {
		this.recordTimeLen = recordTimeLen;
	}

	/**
	 * Stores reporterName, the value that getReporterAccName returns.
	 */
	public void setReporterAcc(String acc) {
		this.reporterName = acc;
	}

	public void setReporterAccLikeName(String likeName) {
		this.reporterLikeName = likeName;
	}

	public void setReporterAccRemark(String remark) {
		this.reporterRemark = remark;
	}

	/**
	 * A non-static inner class: each instance keeps a hidden reference to its enclosing PushMsg
	 * and must be created from one (outer.new PushMsgShareSub()), and serializing it also
	 * serializes that PushMsg.
	 */
	public class PushMsgShareSub implements Serializable{
		public static final long serialVersionUID = 1L;
		public String create_time;	//分享时间
		public String msg_id;		//分享消息id
		public int msg_type;		//分享消息类型
		public String receiver_id;	//分享接受者
		
		/**
		 * The shared message itself, kept alongside the metadata fields above.
		 */
		public ShareMessage shareMsgEntity;
		
		public String getCreate_time() {
			return create_time;
		}
		public String getMsg_id() {
			return msg_id;
		}
		public int getMsg_type() {
			return msg_type;
		}
		public String getReceiver_id() {
			return receiver_id;
		}
		public ShareMessage getShareMsgEntity() {
			return shareMsgEntity;
		}
		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
		public void setMsg_id(String msg_id) {
			this.msg_id = msg_id;
		}
		public void setMsg_type(int msg_type) {
			this.msg_type = msg_type;
		}
		public void setReceiver_id(String receiver_id) {
			this.receiver_id = receiver_id;
		}
		public void setShareMsgEntity(ShareMessage shareMsgEntity) {
			this.shareMsgEntity = shareMsgEntity;
		}
		
	}
}
