package com.velravik.video.callback;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.MsgType;

/**
 * Record commands for a stream consumer that can write the stream to a file.
 */
public interface OnRecordCmdCallback {

    void onStartRecord(String filePath, int recordType, OnRecordInitResultCallback callback);

    void onStopRecord();

    void onAudioDataReceive(String deviceId, MsgType msgType, AvData avData);
}
