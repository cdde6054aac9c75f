/*
 * Serializable bean of audio capture parameters: channel count, sample bits, sample rate and a
 * DataCode. Each can be reached through its public field or through the matching getter and
 * setter.
 */
package com.velravik.sdk.platform.entity.device.extend;

import com.velravik.sdk.device.constant.DataCode;

import java.io.Serializable;

public class AudioRecordExtendData implements Serializable {

    /**
     * Without any setter call an instance reports 1 channel, 16 sample bits, rate 8000 and
     * DataCode.G711A; the setters store any value as given, with no range check.
     */
    public int channelNum = 1;
    public int sampleBit = 16;
    public int sampleRate = 8000;
    public DataCode dataCode = DataCode.G711A;

    public AudioRecordExtendData() {}

    public int getChannelNum() {
        return channelNum;
    }

    public DataCode getDataCode() {
        return dataCode;
    }

    public int getSampleBit() {
        return sampleBit;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setDataCode(DataCode dataCode) {
        this.dataCode = dataCode;
    }

    public void setSampleBit(int sampleBit) {
        this.sampleBit = sampleBit;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }
}
