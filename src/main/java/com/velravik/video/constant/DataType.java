/*
 * Tags stream data as video or audio, each with a fixed integer code of 0 or 1.
 */
package com.velravik.video.constant;

public enum DataType {

    VIDEO(0),
    AUDIO(1);

    public int value;

    DataType(int value) {
        this.value = value;
    }
}
