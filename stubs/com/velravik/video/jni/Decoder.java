/*
 * Stands in for the missing native video decoder (com.velravik.video.jni.Decoder). The camera
 * stand-ins send raw frames (stub.camera.PlainCamera: "RAWF", width, height, I420 picture); this
 * decoder reads them from the first byte of the buffer it is given and hands out the picture as
 * RGBA (the ARGB_8888 bitmap layout) and as I420. Anything else is not a frame it can decode
 * (isFrameReady stays false). Recording writes the raw I420 pictures and PCM to the file given.
 */
package com.velravik.video.jni;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import stub.camera.PlainCamera;

public class Decoder {

    private final int vstrm;
    private int format;
    private boolean destroyed;
    private byte[] frame;
    private int width = -1;
    private int height = -1;
    private long timestamp;
    private OutputStream record;

    public Decoder(Context context, int vstrm) {
        this.vstrm = vstrm;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public boolean canUse() {
        return !destroyed;
    }

    public void destroy() {
        destroyed = true;
        frame = null;
        stopRecordv();
    }

    public ByteBuffer allocDecodeBuffer(int size) {
        return ByteBuffer.allocateDirect(size);
    }

    public void freeDecodeBuffer(ByteBuffer buffer) {
    }

    /** Takes one frame of length bytes from the start of buffer. */
    public int consumeNalUnitsFromDirectBuffer(ByteBuffer buffer, int length, long timestamp, boolean keyFrame) {
        if (destroyed || buffer == null || length < PlainCamera.HEADER) {
            return -1;
        }
        if (buffer.get(0) != 'R' || buffer.get(1) != 'A' || buffer.get(2) != 'W' || buffer.get(3) != 'F') {
            return -1;
        }
        int w = buffer.getInt(4);
        int h = buffer.getInt(8);
        int size = w * h * 3 / 2;
        if (w <= 0 || h <= 0 || length < PlainCamera.HEADER + size) {
            return -1;
        }
        byte[] yuv = new byte[size];
        for (int i = 0; i < size; i++) {
            yuv[i] = buffer.get(PlainCamera.HEADER + i);
        }
        frame = yuv;
        width = w;
        height = h;
        this.timestamp = timestamp;
        return length;
    }

    public boolean isFrameReady() {
        return frame != null;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Bytes of one RGBA picture, or -1 before the first frame. */
    public int getOutputByteSize() {
        return frame == null ? -1 : width * height * 4;
    }

    public void changeResolution() {
    }

    /** Writes the picture as RGBA into out; answers its time stamp, or -1. */
    public long decodeFrameToDirectBuffer(ByteBuffer out) {
        return decodeFrameToDirectBuffer(out, 0, null, 0);
    }

    /** As above at offset, and the I420 picture into yuv at yuvOffset when yuv is given. */
    public long decodeFrameToDirectBuffer(ByteBuffer out, int offset, ByteBuffer yuv, int yuvOffset) {
        byte[] f = frame;
        if (f == null || out == null || out.capacity() < offset + width * height * 4) {
            return -1;
        }
        // Written like native code: the buffers' positions are left as they were.
        ByteBuffer rgba = out.duplicate();
        rgba.clear();
        rgba.position(offset);
        PlainCamera.yuvToRgba(f, 0, width, height, rgba);
        if (yuv != null && yuv.capacity() >= yuvOffset + f.length) {
            ByteBuffer i420 = yuv.duplicate();
            i420.clear();
            i420.position(yuvOffset);
            i420.put(f);
        }
        frame = null;
        return timestamp;
    }

    /** Opens a recording; answers 1 when it was opened. */
    public int startRecordv(String path, int fps, int sampleRate, int channels, int bits, int width, int height) {
        stopRecordv();
        try {
            record = new FileOutputStream(path);
            return 1;
        } catch (IOException e) {
            return 0;
        }
    }

    public void writeVideoData(byte[] data) {
        write(data);
    }

    public void writeAudioDatav(byte[] data) {
        write(data);
    }

    public void stopRecordv() {
        if (record != null) {
            try {
                record.close();
            } catch (IOException e) {
                // already closed
            }
            record = null;
        }
    }

    private synchronized void write(byte[] data) {
        if (record != null && data != null) {
            try {
                record.write(data);
            } catch (IOException e) {
                stopRecordv();
            }
        }
    }
}
