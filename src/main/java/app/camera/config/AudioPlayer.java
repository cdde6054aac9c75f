/*
 * Plays audio frames from an AudioFrameQueue through an AudioTrack on a background thread. start()
 * sets the playing flag and launches a PlayLoop, which creates the track and then pops frames and
 * writes them until the flag is cleared. stop() clears the flag and joins the thread, so the loop
 * ends its current step and then stops and releases the track.
 */
package app.camera.config;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class AudioPlayer {
    public AudioFrameQueue source = null;

    /**
     * Volatile so the loop thread sees the false written by stop(); the loop also clears it itself
     * when the track cannot be created, so a later start() launches a fresh thread.
     */
    public volatile boolean playing = false;

    public Thread playThread = null;

    public AudioTrack track = null;


    public AudioPlayer(AudioFrameQueue source) {
        this.source = source;
    }

    public boolean getPlaying() {
        return playing;
    }

    public boolean initTrack() {
        // Asks for 8000 Hz mono 16-bit PCM; the same format must be used for the track below or
        // the size would not match.
        int minBufSize = AudioTrack.getMinBufferSize(8000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        System.out.println("--audio, mMinBufSize=" + minBufSize);

        // getMinBufferSize reports failure through these error codes instead of a size, so they
        // are rejected before building the track.
        if (minBufSize != AudioTrack.ERROR_BAD_VALUE
                && minBufSize != AudioTrack.ERROR) {
            try {
                // The buffer is twice the minimum, for example 1280 bytes when the minimum is 640,
                // giving headroom between the frames the loop writes.
                track = new AudioTrack(AudioManager.STREAM_SYSTEM, 8000,
                        AudioFormat.CHANNEL_CONFIGURATION_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, minBufSize * 2,
                        AudioTrack.MODE_STREAM);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
            // In streaming mode the track must be playing for written data to be heard.
            track.play();
            return true;
        }
        return false;
    }

    public boolean start() {
        synchronized (this) {
            // A repeated start() returns true without creating a second thread.
            if (playing) {
                return true;
            }

            playing = true;

            playThread = new Thread(new PlayLoop());
            playThread.start();

            return true;
        }
    }

    public void stop() {
        synchronized (this) {
            if (playing == false) {
                return;
            }
            if (playThread != null) {
                playing = false;

                try {
                    // Runs while holding the lock, so start() waits too; the join can last up to
                    // one 50 ms sleep or one blocking write.
                    playThread.join();
                } catch (Exception ex) {

                }

                playThread = null;
            }
        }
    }

    public class PlayLoop implements Runnable {
        @Override
        public void run() {
            if (!initTrack()) {
                playing = false;
                return;
            }

            while (playing) {
                AudioFrame f = source.pop();
                if (f == null) {
                    try {
                        // Polls the queue every 50 ms while it is empty.
                        Thread.sleep(50);
                    } catch (Exception ex) {
                        // 被中断时只停止播放，不释放
                        track.stop();
                        return;
                    }
                } else {
                    // Writes dataLength bytes from the start of f.data, so dataLength must not
                    // exceed the array length.
                    track.write(f.data, 0, f.header.dataLength);
                }
            }

            track.stop();
            track.release();
            track = null;
        }
    }
}
