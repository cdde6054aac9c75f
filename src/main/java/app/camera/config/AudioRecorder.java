package app.camera.config;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records the microphone as 8000 Hz mono 16-bit PCM and hands each chunk (by default 320 bytes,
 * 20 ms) to the listener while recording is on.
 */
public class AudioRecorder {

	public static final int SAMPLE_RATE = 8000;
	public static final int CHUNK = 320;

	public AudioRecordListener listener;
	public int source = MediaRecorder.AudioSource.MIC;
	public int chunkSize = CHUNK;
	public AudioRecord audioRecord;
	public Thread recordThread;
	public volatile boolean recording = false;

	public interface AudioRecordListener {
		void onReceiveAudioData(byte[] data, int len);
	}

	public AudioRecorder(AudioRecordListener listener) {
		this.listener = listener;
	}

	public AudioRecorder(AudioRecordListener listener, int source, int chunkSize) {
		this.listener = listener;
		this.source = source;
		this.chunkSize = chunkSize;
	}

	public synchronized void startRecord() {
		if (recording) {
			return;
		}
		int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		try {
			audioRecord = new AudioRecord(source, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, chunkSize * 4));
			audioRecord.startRecording();
		} catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
			e.printStackTrace();
			audioRecord = null;
			return;
		}
		recording = true;
		recordThread = new Thread(() -> {
			byte[] buffer = new byte[chunkSize];
			while (recording) {
				int len = audioRecord.read(buffer, 0, chunkSize);
				if (len > 0 && listener != null) {
					byte[] chunk = new byte[len];
					System.arraycopy(buffer, 0, chunk, 0, len);
					listener.onReceiveAudioData(chunk, len);
				} else if (len < 0) {
					break;
				}
			}
		});
		recordThread.start();
	}

	public synchronized void stopRecord() {
		if (!recording) {
			return;
		}
		recording = false;
		try {
			recordThread.join(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		recordThread = null;
		try {
			audioRecord.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		audioRecord.release();
		audioRecord = null;
	}

	public void release() {
		stopRecord();
		listener = null;
	}
}
