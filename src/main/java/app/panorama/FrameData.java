package app.panorama;

/**
 * One picture exchanged with the render session: its bytes, size and pixel format.
 */
public class FrameData {

    public byte[] data;
    public int width;
    public int height;
    public int format;

    public FrameData() {
    }

    public FrameData(byte[] data, int width, int height, int format) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.format = format;
    }
}
