package com.velravik.sdk.device.constant;

/**
 * Kind of live session a command belongs to (CmdDeviceInfo).
 */
public enum LiveType {
    NORMAL,
}
