package com.velravik.sdk.platform.entity.v3;

import com.velravik.sdk.platform.constant.device.LockExceptionType;
import com.velravik.sdk.platform.constant.device.LockOpenType;
import com.velravik.sdk.platform.constant.device.LockState;

/**
 * 门锁状态变化推送的消息体
 */
public class LockMessage extends PushMsgBody {
    public String user;
    public LockState status;
    public LockOpenType openType;
    public LockExceptionType exception;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public LockState getStatus() {
        return status;
    }

    public void setStatus(LockState status) {
        this.status = status;
    }

    public LockOpenType getOpenType() {
        return openType;
    }

    public void setOpenType(LockOpenType openType) {
        this.openType = openType;
    }

    public LockExceptionType getException() {
        return exception;
    }

    public void setException(LockExceptionType exception) {
        this.exception = exception;
    }
}
