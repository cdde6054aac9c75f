package com.solvodor.api;

/**
 * One audio frame with its info header. The header is INFO_SIZE bytes, little-endian: data length
 * at 0, reserved at 4, stream position at 8 and time stamp at 12.
 */
public class AudioFrame {

    public static final int INFO_SIZE = 16;

    public byte[] audioData;
    public int length;
    public int pos;
    public int timeStamp;

    public static int getInfoSize() {
        return INFO_SIZE;
    }

    public byte[] getInfoData() {
        byte[] info = new byte[INFO_SIZE];
        putInt(info, 0, length);
        putInt(info, 4, 0);
        putInt(info, 8, pos);
        putInt(info, 12, timeStamp);
        return info;
    }

    public byte[] getAudioData() {
        return audioData;
    }

    public int dataLength() {
        return length;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setAudioData(byte[] data, int length) {
        this.audioData = data;
        this.length = length;
    }

    private static void putInt(byte[] buffer, int offset, int value) {
        buffer[offset] = (byte) (value & 0xff);
        buffer[offset + 1] = (byte) ((value >> 8) & 0xff);
        buffer[offset + 2] = (byte) ((value >> 16) & 0xff);
        buffer[offset + 3] = (byte) ((value >> 24) & 0xff);
    }
}
