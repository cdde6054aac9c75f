package media.player.core.source;

import com.velravik.sdk.platform.entity.device.Device;

import java.util.List;

/**
 * A device's cloud records to play, in play order.
 */
public class PlayListSource {
    public Device device;
    public List<?> list;

    public PlayListSource(Device device, List<?> list) {
        this.device = device;
        this.list = list;
    }

    public List<?> getList() {
        return list;
    }

    public Device getDevice() {
        return device;
    }
}
