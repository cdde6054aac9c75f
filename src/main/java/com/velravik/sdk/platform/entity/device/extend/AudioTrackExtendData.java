/*
 * Serializable bean with the same four audio fields and the same defaults as
 * AudioRecordExtendData, but declared as its own type; fields are public, so the getters and
 * setters are optional paths.
 */
package com.velravik.sdk.platform.entity.device.extend;

import com.velravik.sdk.device.constant.DataCode;

import java.io.Serializable;

public class AudioTrackExtendData implements Serializable {

    /**
     * Until set, values are 1 channel, 16 sample bits, rate 8000 and DataCode.G711A; changing
     * these defaults here leaves AudioRecordExtendData untouched, since it declares its own.
     */
    public int channelNum = 1;
    public int sampleBit = 16;
    public int sampleRate = 8000;
    public DataCode dataCode = DataCode.G711A;

    public AudioTrackExtendData() {}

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
