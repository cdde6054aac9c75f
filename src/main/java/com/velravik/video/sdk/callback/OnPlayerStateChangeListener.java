package com.velravik.video.sdk.callback;

/**
 * Player state: first frame shown, timeout, and video size changes.
 */
public interface OnPlayerStateChangeListener {

    void onVideoPlaying(int videoType);

    void onVideoTimout();

    void onVideoSizeChange(int videoType, int width, int height);
}
