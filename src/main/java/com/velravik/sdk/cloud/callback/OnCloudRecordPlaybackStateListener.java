package com.velravik.sdk.cloud.callback;

/**
 * 云录像播放状态：播完，或下载/播放出错
 */
public interface OnCloudRecordPlaybackStateListener {
    void onPlaybackEnd();

    void onPlaybackError();
}
