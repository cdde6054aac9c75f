/*
 * Keeps one shared instance that starts and stops a capture path and a playback path for voice
 * audio. startAudioRecord builds an AudioRecord and hands it to an AudioRecordThread that reads
 * and sends it. startAudioTrack builds an AudioTrack and an AudioTrackThread that drains the
 * static sQueue of 80-sample short buffers. The mute flag is kept here so that a playback thread
 * created later starts with the same setting, while setSilence changes the live track's volume
 * instead. Each start call returns early while its thread exists and isn't interrupted, so the
 * matching stop call must run before a restart.
 */
package com.fenvaren.ddp;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;

import com.velravik.sdk.platform.entity.device.Device;

import app.liveaudio.AudioRecordCallback;

public class AudioControlManager {

    /**
     * Number of buffers placed in the queue up front; each buffer holds 80 samples.
     */
    public static final int QUEUE_SIZE = 30;

    /**
     * Static, and replaced by every constructor call, so creating another AudioControlManager
     * swaps the queue that getQueue() and later playback threads see.
     */
    public static SyncQueue<short[]> sQueue;
    public static AudioControlManager sManager = new AudioControlManager();

    public AudioTrack mAudioTrack;
    public AudioRecord mAudioRecord;

    public AudioRecordThread mAudioRecordThread;
    public AudioTrackThread mAudioTrackThread;
    public boolean mIsMute;// 关闭播放的声音

    public AudioControlManager() {
        // Pre-fills the queue with QUEUE_SIZE empty buffers through consumerPut, the same call the
        // playback thread uses to hand a buffer back after use.
        sQueue = new SyncQueue<>(QUEUE_SIZE);
        for (int i = 0; i < QUEUE_SIZE; i++) {
            sQueue.consumerPut(new short[80]);
        }
    }

    public static AudioControlManager get() {
        return sManager;
    }

    public void initApm(Context context) {

    }

    public void closeApm() {

    }

    /**
     * AudioTrackThread读数据的队列
     *
     * @return sQueue
     */
    public SyncQueue<short[]> getQueue() {
        return sQueue;
    }

    /**
     * 获取播放线程的引用
     *
     * @return 播放线程的引用 AudioTrackThread
     */
    public AudioTrackThread getThread() {
        return mAudioTrackThread;
    }

    /**
     * 播放的声音静音
     */
    public void setMute(boolean mute) {
        // Stored even when no playback thread exists, so that startAudioTrack can pass it on.
        mIsMute = mute;
        if (mAudioTrackThread != null) {
            mAudioTrackThread.setMute(mute);
        }
    }

    /**
     * 注册录音回调
     *
     * @param callback 录音回调
     */
    public void setRecordCallback(AudioRecordCallback callback) {
        // Has no effect before startAudioRecord has created a thread, and the callback is not kept
        // for a later thread.
        if (mAudioRecordThread != null)
            mAudioRecordThread.setRecordCallback(callback);
    }

    /**
     * 声音静音
     *
     * @param silence 静音的开关
     */
    public void setSilence(boolean silence) {
        if (mAudioTrack != null) {
            if (silence) {
                // setVolume exists from API 21 on; older releases set the left and right channels
                // separately.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mAudioTrack.setVolume(0);
                } else {
                    mAudioTrack.setStereoVolume(0.0f, 0.0f);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mAudioTrack.setVolume(AudioTrack.getMaxVolume());
                } else {
                    mAudioTrack.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
                }
            }
        }
    }

    /**
     * 开启AudioRecord
     */
    public void startAudioRecord(Device device, int sampleRateInHz, int channelConfig, int audioFormat) {
        if (mAudioRecordThread != null && !mAudioRecordThread.isInterrupted())
            return;
        // A negative error code from getMinBufferSize stays negative after doubling, so it is
        // clamped to 0; otherwise twice the minimum is used, e.g. 640 becomes 1280.
        int minBufferSize = Math.max(
                AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat) * 2, 0);

        mAudioRecord = new AudioRecord(
                MediaRecorder.AudioSource.VOICE_COMMUNICATION
                , sampleRateInHz
                , channelConfig
                , audioFormat
                , minBufferSize);
        // On failure the record object is freed and nothing is started, and the caller gets no
        // error, unlike startAudioTrack.
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            mAudioRecord.release();
            mAudioRecord = null;
            return;
        }
        mAudioRecordThread = new AudioRecordThread(mAudioRecord);
        // The device must be set before startWork, because run reads the data code that setDevice
        // picks when it builds the packet header.
        mAudioRecordThread.setDevice(device);
        // Recording starts before the thread so that its first read returns data; a short or
        // failed read ends the thread's loop.
        mAudioRecord.startRecording();
        mAudioRecordThread.startWork();
    }

    /**
     * 开启AudioTrack
     */
    public void startAudioTrack(int sampleRateInHz, int channelConfig, int audioFormat) {
        if (mAudioTrackThread != null && !mAudioTrackThread.isInterrupted())
            return;
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        mAudioTrack = new AudioTrack(
                AudioManager.STREAM_VOICE_CALL
                , sampleRateInHz
                , channelConfig
                , audioFormat
                , minBufferSize
                , AudioTrack.MODE_STREAM
        );
        if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            mAudioTrack.release();
            mAudioTrack = null;
            // Unlike the record path, a failed track is reported by throwing.
            throw new IllegalStateException("uninitialized AudioTrack.");
        }

        mAudioTrackThread = new AudioTrackThread(mAudioTrack, sQueue);
        // Mute is applied before play and startWork, so no buffer plays before the stored setting
        // takes effect.
        mAudioTrackThread.setMute(mIsMute);
        mAudioTrack.play();
        mAudioTrackThread.startWork();
    }

    /**
     * 关闭AudioRecord
     */
    public void stopAudioRecord() {
        if (mAudioRecordThread != null) {
            // stopWork joins the thread, which releases its AudioRecord on exit; mAudioRecord
            // still refers to that released object.
            mAudioRecordThread.stopWork();
            mAudioRecordThread = null;
        }
    }

    /**
     * 关闭AudioTrack
     */
    public void stopAudioTrack() {
        if (mAudioTrackThread != null) {
            mAudioTrackThread.stopWork();
            mAudioTrackThread = null;
        }
        // The reset runs after the playback thread has been joined, so that thread holds no buffer
        // while the queue is reset.
        sQueue.reset();
    }
}
