package com.velravik.sdk.platform.entity.v3;

import java.io.Serializable;

/**
 * 推送消息的消息体，按消息类型有不同的子类（如门锁消息 LockMessage）
 */
public class PushMsgBody implements Serializable {
}
