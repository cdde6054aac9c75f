package com.veldavio.microshare.util.media;

/**
 * One packet of PCM queued for the audio players: the bytes and how many of them are valid.
 */
public class AudioBuffer {
    public byte[] data;
    public int size;

    public AudioBuffer(byte[] data, int size) {
        this.data = data;
        this.size = size;
    }

    public byte[] getData() {
        return data;
    }

    public int getSize() {
        return size;
    }
}
