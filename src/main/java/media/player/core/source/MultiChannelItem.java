package media.player.core.source;

/**
 * One channel of a multi-channel device's combined picture: the channel number and its cell (place
 * and size in pixels) inside the player window.
 */
public class MultiChannelItem {
    public int channelNo;
    public float left;
    public float top;
    public float width;
    public float height;

    public MultiChannelItem(int channelNo, float left, float top, float width, float height) {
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
