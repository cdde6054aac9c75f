package com.velravik.video.sdk.callback;

/**
 * Called when no frame arrived within the armed timeout.
 */
public interface OnFrameTimeOutListener {

    void onFrameTimeOut();
}
