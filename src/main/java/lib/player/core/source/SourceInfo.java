package lib.player.core.source;

/**
 * One channel's cell in a multi-channel picture: the channel number and the cell's place and size
 * in pixels inside the player window.
 */
public class SourceInfo {
    public int channelNo;
    public float left;
    public float top;
    public float width;
    public float height;

    public SourceInfo(int channelNo, float left, float top, float width, float height) {
        this.channelNo = channelNo;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
