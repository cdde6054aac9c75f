/*
 * Nine constants classifying video data, stored in ControlManager's videoDataType field.
 */
package com.velravik.video.device.constant;

public enum VideoDataType {
    CLOUD, DISK, ONLINE_IPC, ONLINE_NVR, RECORD, CLOUD_SINGLE, GARAGE, DOORBELL, IPC_HUB
}
