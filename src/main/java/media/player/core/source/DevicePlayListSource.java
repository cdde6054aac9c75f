package media.player.core.source;

import com.velravik.sdk.platform.entity.device.Device;

import java.util.List;

/**
 * A device's SD-card records to play (ChannelConfig items).
 */
public class DevicePlayListSource {
    public Device device;
    public List<ChannelConfig> list;

    public DevicePlayListSource(Device device, List<ChannelConfig> list) {
        this.device = device;
        this.list = list;
    }

    public List<ChannelConfig> getList() {
        return list;
    }

    public Device getDevice() {
        return device;
    }
}
