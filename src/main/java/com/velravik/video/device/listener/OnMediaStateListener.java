package com.velravik.video.device.listener;

import media.player.core.listener.AudioState;

/**
 * Reports state changes of video, audio, talk, recording and capture.
 */
public interface OnMediaStateListener {
    void onVideoStateChange(String uniqueId, AudioState state);

    void onAudioStateChange(AudioState state);

    void onTalkStateChange(AudioState state);

    /**
     * ControlManager.startTimer sends recordTime as its per-second count with an empty path.
     */
    void onRecordStateChange(AudioState state, int recordTime, String path);

    void onCaptureStateChange(AudioState state, String snapshotUrl);
}
