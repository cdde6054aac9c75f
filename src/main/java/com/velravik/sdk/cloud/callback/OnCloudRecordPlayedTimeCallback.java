package com.velravik.sdk.cloud.callback;

/**
 * 云录像已播放到的时间（毫秒）
 */
public interface OnCloudRecordPlayedTimeCallback {
    void onMillisecondTimeChanged(long millisecondTime);
}
