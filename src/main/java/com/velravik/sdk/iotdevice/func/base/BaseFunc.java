package com.velravik.sdk.iotdevice.func.base;

/**
 * IoT 功能类的基类，功能类用作设备命令约束的分组键（见 FuncMapping）
 */
public class BaseFunc {
}
