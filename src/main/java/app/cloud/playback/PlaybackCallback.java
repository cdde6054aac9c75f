/*
 * Receives the prepare, progress and completion events of a cloud playback.
 */
package app.cloud.playback;

public interface PlaybackCallback {
    void onPrepare();
    void onProgress(int progress);
    void onComplete(String videoPath);
}
