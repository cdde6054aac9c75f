package media.player.core.source;

import com.velravik.sdk.platform.entity.device.Device;

import java.util.List;

/**
 * Channels of one multi-channel device shown side by side.
 */
public class ChannelPlaySource {
    public Device device;
    public List<ChannelData> channels;

    public ChannelPlaySource(Device device, List<ChannelData> channels) {
        this.device = device;
        this.channels = channels;
    }

    public List<ChannelData> getChannels() {
        return channels;
    }

    public Device getDevice() {
        return device;
    }

    /**
     * Empties the list and fills it with one ChannelData per channel number, in order; answers the
     * same list.
     */
    @SuppressWarnings("unchecked")
    public static List<ChannelData> fillChannels(List list, int[] channelNos) {
        list.clear();
        for (int no : channelNos) {
            list.add(new ChannelData(no));
        }
        return (List<ChannelData>) list;
    }
}
