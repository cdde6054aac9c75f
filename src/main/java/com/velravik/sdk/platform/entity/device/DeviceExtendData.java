package com.velravik.sdk.platform.entity.device;

import java.io.Serializable;

/**
 * 设备扩展数据的基类，不同品类的设备各自扩展
 */
public class DeviceExtendData implements Serializable {
}
