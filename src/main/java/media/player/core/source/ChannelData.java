package media.player.core.source;

/**
 * One channel of a multi-channel device, by its channel number.
 */
public class ChannelData {
    public int channelNo;

    public ChannelData(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getChannelNo() {
        return channelNo;
    }
}
