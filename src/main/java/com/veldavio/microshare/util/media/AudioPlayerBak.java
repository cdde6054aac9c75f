/*
 * Queued 8000 Hz mono PCM player built like AudioPlayer. addData appends to a shared list, and
 * play starts a worker that opens a streaming AudioTrack and writes buffers from the list head
 * while isPlaying holds. The worker stops and releases the track when the flag drops. Here stop
 * keeps audioThread set while it joins and clears it afterwards.
 */
package com.veldavio.microshare.util.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import app.device.DeviceLog;

import java.util.LinkedList;
import java.util.List;

public class AudioPlayerBak {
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
        // Twice the reported minimum buffer size is used; for example, 640 bytes becomes 1280.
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
            // Only the first call starts a worker; later calls made while playing return true at
            // once.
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
        }
        // The join runs without the lock because the worker takes it in removeData on each pass.
        try {
            thread.join();
        }catch (Exception e2){
        }
        synchronized (this){
            // Cleared only if unchanged: isPlaying was already false during the join, so play
            // could have registered a new worker that must not be dropped.
            if (audioThread == thread)
                audioThread = null;
        }
    }

    public class AudioPlayThread implements Runnable{
        @Override
        public void run() {
            if(initAudioDev() == false) {
                synchronized (AudioPlayerBak.this) {
                    // A failed open resets state only when this worker is still the registered
                    // one.
                    if (audioThread == Thread.currentThread()) {
                        isPlaying = false;
                        audioThread = null;
                    }
                }
                return;
            }

            while(isPlaying) {
                AudioBuffer buffer = removeData();
                // With nothing queued, the worker sleeps 10 ms and retries; an interrupt stops the
                // track and exits.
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
