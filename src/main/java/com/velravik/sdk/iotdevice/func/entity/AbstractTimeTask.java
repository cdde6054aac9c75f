package com.velravik.sdk.iotdevice.func.entity;

import java.io.Serializable;

/**
 * 定时任务的基类，每个任务可以转换成发给设备的字节
 */
public abstract class AbstractTimeTask implements Serializable {

    public abstract byte[] convertThisToBytes();
}
