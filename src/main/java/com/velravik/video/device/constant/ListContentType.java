/*
 * Three constants naming kinds of list content; no behavior attached.
 */
package com.velravik.video.device.constant;

public enum ListContentType {
    DEVICE_LIST,
    PRESET_POINT,
    CHANNEL,
}
