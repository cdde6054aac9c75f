/*
 * Events that VideoPlayer forwards from MediaPlayer. VideoPlayer hands the result of onError back
 * to MediaPlayer unchanged.
 */
package app.panorama;

public interface PlayerCallback {
    void onCompleted();
    boolean onError(int what, int extra);
    void onFrameAvailable();
    void onPrepared();
}
