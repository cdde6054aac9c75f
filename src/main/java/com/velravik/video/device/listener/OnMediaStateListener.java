/*
 * Reports state changes for video, audio, talk, recording and capture; ControlManager.startTimer
 * calls onRecordStateChange with RUNNING and the elapsed seconds.
 */
package com.velravik.video.device.listener;

import media.player.core.listener.MediaState;

public interface OnMediaStateListener {
    void onVideoStateChange(String uniqueId, MediaState state);

    void onAudioStateChange(MediaState state);

    void onTalkStateChange(MediaState state);

    void onRecordStateChange(MediaState state, int recordTime, String path);

    void onCaptureStateChange(MediaState state, String snapshotUrl);
}
