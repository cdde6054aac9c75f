/*
 * Plays buffers taken from a shared SyncQueue on a high-priority thread and puts each buffer back
 * afterwards, so the queue's fixed set of buffers keeps circulating.
 */
package com.fenvaren.ddp;

import android.media.AudioTrack;
import android.os.Process;

/**
 * 当打开Mute时，AudioTrackThread会持续地从SyncQueue中获取数据（短暂的阻塞），
 * 获取数据后将该数据立即放入同一队列。
 */
public class AudioTrackThread extends Thread {
    public AudioTrack mAudioTrack;
    public SyncQueue<short[]> mQueue;

    public volatile boolean mRunning;
    public volatile boolean mIsMute;

    public AudioTrackThread(AudioTrack audioTrack, SyncQueue<short[]> queue) {
        mAudioTrack = audioTrack;
        mQueue = queue;
    }

    /**
     * Writes straight to the track, outside the queue loop.
     */
    public void play(byte[] pcmData) {
        mAudioTrack.write(pcmData, 0, pcmData.length);
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

        while (mRunning) {
            // The 50L wait bounds each take, so the loop rechecks mRunning and can end even when
            // no buffer arrives.
            short[] shorts = mQueue.consumerGet(50L);
            if (shorts != null) {
                if (mIsMute) {
                    // Buffers go back in both branches; dropping one would shrink the pool.
                    mQueue.consumerPut(shorts);
                } else {
                    mAudioTrack.write(shorts, 0, shorts.length);
                    mQueue.consumerPut(shorts);
                }
            }
        }

        // Released here once the loop exits, which stopWork's join waits for.
        mAudioTrack.release();
    }

    public void setMute(boolean isMute) {
        mIsMute = isMute;
    }

    public void startWork() {
        mRunning = true;
        start();
    }

    public void stopWork() {
        mRunning = false;
        try {
            join();
        } catch (InterruptedException ignored) {
        }
    }
}
