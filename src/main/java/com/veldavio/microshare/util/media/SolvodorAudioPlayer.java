package com.veldavio.microshare.util.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;

import app.camera.config.AudioRecorder;

/**
 * Plays the device's 8000 Hz mono PCM (through AudioPlayer's queue) and, while talk is on, records
 * the microphone in 640-byte packets (40 ms) and hands each packet to the SpeakListener, which
 * sends it to the device. Mode 1 records from the echo-cancelled voice source, mode 0 from the
 * plain microphone.
 */
public class SolvodorAudioPlayer extends AudioPlayer {
    public static final int TALK_PACKET = 640;

    public interface SpeakListener {
        void onReceiveSoundData(byte[] data);
    }

    public Context context;
    public SpeakListener speakListener;
    public int mode;
    public volatile boolean talking = false;
    public AudioRecorder recorder = null;

    public SolvodorAudioPlayer(Context context, SpeakListener listener, int mode) {
        this.context = context;
        this.speakListener = listener;
        this.mode = mode;
    }

    public synchronized void startTalk() {
        if (talking) {
            return;
        }
        int source = mode == 1 ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.MIC;
        recorder = new AudioRecorder((data, len) -> {
            if (speakListener != null) {
                speakListener.onReceiveSoundData(data);
            }
        }, source, TALK_PACKET);
        recorder.startRecord();
        if (!recorder.recording) {
            recorder = null;
            return;
        }
        if (mode == 1 && context != null) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.setSpeakerphoneOn(true);
            }
        }
        talking = true;
    }

    public synchronized void stopTalk() {
        if (!talking) {
            return;
        }
        talking = false;
        recorder.release();
        recorder = null;
    }

    public boolean isTalking() {
        return talking;
    }

    /** Ends talk and playback and drops what is queued; the player can be started again. */
    public void destory() {
        stopTalk();
        stop();
        reset();
    }
}
