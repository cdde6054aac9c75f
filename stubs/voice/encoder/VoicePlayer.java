/*
 * Stands in for the missing sound-wave pairing library (voice.encoder.VoicePlayer, libvoiceRecog):
 * plays each character of the encoded text as a tone (the character's value picks one of the
 * frequencies set) through an AudioTrack, count times with interval ms between rounds. The camera
 * that hears it (stub.camera.PlainCamera.nearby()) keeps the text it heard as "voice_data".
 */
package voice.encoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import org.json.JSONException;
import org.json.JSONObject;

import stub.camera.PlainCamera;

public class VoicePlayer {

    private static final int RATE = 16000;
    private static final int TONE_MS = 50;

    private int[] freqs = {3000, 3500, 4000, 4500};
    private volatile boolean stopped;
    private Thread thread;

    public void setFreqs(int[] freqs) {
        if (freqs != null && freqs.length > 0) {
            this.freqs = freqs.clone();
        }
    }

    public synchronized void play(String data, int count, int interval) {
        stop();
        stopped = false;
        thread = new Thread(() -> {
            byte[] pcm = encode(data == null ? "" : data);
            AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(pcm.length, 2), AudioTrack.MODE_STREAM);
            try {
                track.play();
                for (int i = 0; i < Math.max(1, count) && !stopped; i++) {
                    track.write(pcm, 0, pcm.length);
                    Thread.sleep(Math.max(0, interval));
                }
                if (!stopped) {
                    JSONObject heard = new JSONObject();
                    heard.put("voice_data", data);
                    PlainCamera.nearby().set(heard.toString());
                }
            } catch (InterruptedException | JSONException | IllegalStateException e) {
                // stopped
            } finally {
                track.release();
            }
        }, "voice-player");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        stopped = true;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    private byte[] encode(String data) {
        int samples = RATE * TONE_MS / 1000;
        byte[] pcm = new byte[data.length() * samples * 2];
        for (int c = 0; c < data.length(); c++) {
            int f = freqs[data.charAt(c) % freqs.length];
            for (int i = 0; i < samples; i++) {
                short s = (short) (Math.sin(2 * Math.PI * f * i / (double) RATE) * 8000);
                int at = (c * samples + i) * 2;
                pcm[at] = (byte) s;
                pcm[at + 1] = (byte) (s >> 8);
            }
        }
        return pcm;
    }
}
