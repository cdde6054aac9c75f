package app.panorama;

public interface PlayerCallback {
    void onCompleted();
    boolean onError(int i, int i2);
    void onFrameAvailable();
    void onPrepared();
}
