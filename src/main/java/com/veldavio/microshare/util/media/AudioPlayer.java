/*
 * Plays queued 16-bit mono PCM at 8000 Hz on a streaming AudioTrack. Producers push buffers with
 * addData, and play starts one worker thread. The worker opens the track, then takes buffers from
 * the head of the shared list under the object lock and writes them until isPlaying turns false.
 * stop clears the flag and the thread reference under the lock, then waits for the worker, which
 * stops and releases the track as it exits.
 */
package com.veldavio.microshare.util.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import app.device.DeviceLog;

import java.util.LinkedList;
import java.util.List;

public class AudioPlayer {
    public boolean isPlaying = false;
    public Thread audioThread = null;
    public AudioTrack m_AudioTrack = null;
    public List<AudioBuffer> dataBuffer = new LinkedList<>();

    public boolean addData(AudioBuffer buffer){
        synchronized(this){
            dataBuffer.add(buffer);
            return true;
        }
    }

    public boolean initAudioDev(){
        // The track buffer is twice the platform minimum: a reported minimum of 640 bytes gives
        // 1280.
        int bufSize = AudioTrack.getMinBufferSize(8000,AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT);
        if (bufSize == AudioTrack.ERROR_BAD_VALUE || bufSize == AudioTrack.ERROR){
            return false;
        }

        try {
            m_AudioTrack = null;
            m_AudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    8000,AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT,bufSize * 2,AudioTrack.MODE_STREAM);
            m_AudioTrack.play();
            return true;
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            DeviceLog.log("e exception msg == " + e.getMessage());
            return  false;
        }
    }

    public boolean isPlaying(){
        return isPlaying;
    }

    public boolean play(){
        synchronized(this){
            // A second call while already playing starts no new thread.
            if (isPlaying){
                return true;
            }
            isPlaying = true;
            audioThread = new Thread(new AudioPlayThread());
            audioThread.start();
            return true;
        }
    }

    public AudioBuffer removeData(){
        synchronized(this){
            if (dataBuffer.isEmpty()){
                return null;
            }
            // Removing index 0 gives first-in, first-out order.
            return dataBuffer.remove(0);
        }
    }

    public void reset() {
        synchronized (this) {
            dataBuffer.clear();
        }
    }

    public void stop(){
        Thread thread;
        synchronized (this){
            if(!isPlaying || audioThread == null)
                return;
            isPlaying = false;
            thread = audioThread;
            audioThread = null;
        }
        // Joined outside the lock: the playing thread takes it in removeData.
        try {
            thread.join();
        }catch (Exception e2){
        }
    }

    public class AudioPlayThread implements Runnable{
        @Override
        public void run() {
            // If the track fails to open, the worker clears the playing state only while it is
            // still the registered thread, so it leaves alone any state that stop has already
            // taken over.
            if(initAudioDev() == false) {
                synchronized (AudioPlayer.this) {
                    if (audioThread == Thread.currentThread()) {
                        isPlaying = false;
                        audioThread = null;
                    }
                }
                return;
            }

            while(isPlaying) {
                AudioBuffer buffer = removeData();
                // An empty queue is polled every 10 ms; an interrupt during the sleep stops the
                // track and ends the worker.
                if(buffer == null){
                    try {
                        Thread.sleep(10);
                    }catch (Exception e){
                        m_AudioTrack.stop();
                        return;
                    }
                    continue;
                }
                m_AudioTrack.write(buffer.getData(), 0, buffer.getSize());
            }
            m_AudioTrack.stop();
            m_AudioTrack.release();
            m_AudioTrack = null;
        }
    }

}
