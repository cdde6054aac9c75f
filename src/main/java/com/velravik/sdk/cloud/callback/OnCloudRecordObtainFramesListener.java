package com.velravik.sdk.cloud.callback;

import com.velravik.video.jni.CloudPlayback;

/**
 * 从云录像取帧（抓图）的回调，key 为取帧请求的标识
 */
public interface OnCloudRecordObtainFramesListener {
    void onObtainFailed(String key);

    /**
     * @return true 表示帧已够用，播放可以停了
     */
    boolean onObtainFrameDatasCallback(String key, CloudPlayback.RecordFrameData recordFrameData);
}
