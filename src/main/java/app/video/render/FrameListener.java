package app.video.render;

/**
 * Told when the renderer's GL surface is created and when its size changes.
 */
public interface FrameListener {

    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);
}
