package com.velravik.video.callback;

import java.nio.ByteBuffer;

/**
 * Gets each frame that is ready to draw: source id, channel, type, time stamp, the pixels, the
 * time in milliseconds and the frame size.
 */
public interface OnFigureOutFrameListener {

    void onFigureOutFrame(String deviceId, int channel, int type, int timestamp, ByteBuffer frameBuffer, long milliseconds, int width, int height);
}
