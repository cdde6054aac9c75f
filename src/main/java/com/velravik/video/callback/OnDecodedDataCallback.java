package com.velravik.video.callback;

import java.nio.ByteBuffer;

/**
 * Gets each decoded frame: channel, time stamp, data code of the stream, pixel format, the frame
 * bytes and the frame size.
 */
public interface OnDecodedDataCallback {

    void onDecodedData(int channel, int timeStamp, int dataCode, int format, ByteBuffer frame, int width, int height);
}
