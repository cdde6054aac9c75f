package app.liveaudio;

/**
 * Gets each chunk of recorded microphone audio; the array is reused for the next chunk.
 */
public interface AudioRecordCallback {

    void onRecordData(byte[] data, int length);
}
