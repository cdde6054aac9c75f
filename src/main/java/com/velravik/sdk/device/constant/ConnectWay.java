/*
 * Names the three connection kinds, each tagged with a fixed string exposed through getMagicName.
 */
package com.velravik.sdk.device.constant;

/**
 * 0表示视频，1表示音频，2表示指令
 */
public enum ConnectWay {

    VIDEO("VIDEO_CONN"), AUDIO("AUDIO_CONN"), CMD("CMD_CONN");

    public String magicName;

    ConnectWay(String magicName) {
        this.magicName = magicName;
    }

    public String getMagicName() {
        return magicName;
    }

}
