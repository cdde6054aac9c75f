package app.video.render.object;

/**
 * Takes the Y, U and V planes of each frame.
 */
public interface FrameSink {

    void updatePlanes(byte[] y, byte[] u, byte[] v, int width, int height);

    byte[] getUData();

    byte[] getVData();

    void clear();
}
