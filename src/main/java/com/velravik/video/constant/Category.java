/*
 * Enumerates four video categories: live, cloud, SD card and MP4_TRANS.
 */
package com.velravik.video.constant;

public enum Category {

    LIVE_VIDEO,

    CLOUD_VIDEO,

    SDCARD_VIDEO,

    MP4_TRANS;
}
