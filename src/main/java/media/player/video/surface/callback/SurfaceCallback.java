package media.player.video.surface.callback;

/**
 * Told about the life of a video view's drawing surface.
 */
public interface SurfaceCallback {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onSurfaceDestroyed();
}
