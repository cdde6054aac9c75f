package com.velravik.video.device.presenter;

import media.player.core.listener.MediaState;

/**
 * Drives one screen's player: what to play, live video, sound, talk, snapshots and recording.
 */
public interface IVideoPresenter {
    void setData(String deviceId);

    void prepare();

    void startVideo();

    void stopVideo();

    void stopVideo(boolean keepThumbnail);

    void stopVideoData();

    void startAudio();

    void stopAudio();

    void startTalk();

    void stopTalk();

    void capture();

    void clickRecord();

    MediaState getRecordState();

    void snapHead();
}
