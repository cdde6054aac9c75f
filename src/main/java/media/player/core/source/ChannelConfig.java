package media.player.core.source;

/**
 * One SD-card record to play: the channel, the start time, and an id made of both
 * ("channel_startTime") that names the record among the player's sources.
 */
public class ChannelConfig {
    public int channel;
    public long startTime;

    public ChannelConfig(int channel, long startTime) {
        this.channel = channel;
        this.startTime = startTime;
    }

    public String getId() {
        return channel + "_" + startTime;
    }

    public int getChannelNum() {
        return channel;
    }

    public long getStartTime() {
        return startTime;
    }
}
