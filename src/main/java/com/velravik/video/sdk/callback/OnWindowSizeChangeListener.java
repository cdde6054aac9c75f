package com.velravik.video.sdk.callback;

/**
 * Told the new size of the view a renderer draws into.
 */
public interface OnWindowSizeChangeListener {

    void onWindowSizeChange(int width, int height);
}
