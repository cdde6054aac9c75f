/*
 * Holds the fields every system message shares; the result classes set them before a subclass adds
 * its type-specific data. It implements Serializable with a fixed serialVersionUID of 0.
 */
package com.velravik.sdk.platform.message.system;

import java.io.Serializable;

/**
 * 系统消息的基类，代表一条系统消息信息
 */

public class SdkBaseSysMsg implements Serializable {
    public static final long serialVersionUID = 0L;
    /**
     * 消息唯一标识
     */
    public String msgId;

    /**
     * 消息类型
     */
    public SdkSysMsgType msgType;

    /**
     * 消息创建时间
     */
    public long createTime;

    /**
     * 消息是否已读
     */
    public boolean hasRead;

    /**
     * 消息处理状态
     */
    public SdkSysMsgHandleStatus status;

    /**
     * Prints only the common fields. msgType or status print as null when the server code had no
     * matching constant, and subclass fields appear only if a subclass overrides this method.
     */
    @Override
    public String toString() {
        return "SdkBaseSysMsg{" +
                "msgId='" + msgId + '\'' +
                ", msgType=" + msgType +
                ", createTime=" + createTime +
                ", hasRead=" + hasRead +
                ", status=" + status +
                '}';
    }
}
