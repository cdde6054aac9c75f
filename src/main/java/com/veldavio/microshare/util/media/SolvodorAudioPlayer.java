package com.veldavio.microshare.util.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Plays the device's 8000 Hz mono PCM (through AudioPlayer's queue) and, while talk is on, records
 * the microphone in 640-byte packets (40 ms) and hands each packet to the SpeakListener, which
 * sends it to the device. Mode 1 records from the echo-cancelled voice source, mode 0 from the
 * plain microphone.
 */
public class SolvodorAudioPlayer extends AudioPlayer {
    public static final int SAMPLE_RATE = 8000;
    public static final int TALK_PACKET = 640;

    public interface SpeakListener {
        void onReceiveSoundData(byte[] data);
    }

    public Context context;
    public SpeakListener speakListener;
    public int mode;
    public volatile boolean talking = false;
    public Thread talkThread = null;
    public AudioRecord audioRecord = null;

    public SolvodorAudioPlayer(Context context, SpeakListener listener, int mode) {
        this.context = context;
        this.speakListener = listener;
        this.mode = mode;
    }

    public synchronized void startTalk() {
        if (talking) {
            return;
        }
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        int source = mode == 1 ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.MIC;
        try {
            audioRecord = new AudioRecord(source, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, TALK_PACKET * 4));
            audioRecord.startRecording();
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            e.printStackTrace();
            audioRecord = null;
            return;
        }
        if (mode == 1 && context != null) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.setSpeakerphoneOn(true);
            }
        }
        talking = true;
        final AudioRecord record = audioRecord;
        talkThread = new Thread(() -> {
            byte[] buffer = new byte[TALK_PACKET];
            while (talking) {
                int len = record.read(buffer, 0, TALK_PACKET);
                if (len < 0) {
                    break;
                }
                if (len > 0 && speakListener != null) {
                    byte[] packet = new byte[len];
                    System.arraycopy(buffer, 0, packet, 0, len);
                    speakListener.onReceiveSoundData(packet);
                }
            }
        });
        talkThread.start();
    }

    public synchronized void stopTalk() {
        if (!talking) {
            return;
        }
        talking = false;
        try {
            talkThread.join(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        talkThread = null;
        try {
            audioRecord.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        audioRecord.release();
        audioRecord = null;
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
