package media.player.core.source;

import com.velravik.sdk.platform.entity.device.Device;

/**
 * A multi-channel device whose channels make one combined picture, given as rows of channel
 * numbers.
 */
public class MultiChannelSource {
    public Device device;
    public int[][] channelMatrix;

    public MultiChannelSource(Device device, int[][] channelMatrix) {
        this.device = device;
        this.channelMatrix = channelMatrix;
    }

    public int[][] getChannelMatrix() {
        return channelMatrix;
    }

    public Device getDevice() {
        return device;
    }
}
