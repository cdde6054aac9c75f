package app.media.player.record;

import com.velravik.sdk.platform.entity.device.Device;

/**
 * Where SD-card playback starts: the device, the channel and the start time (as the caller gave
 * it to the presenter).
 */
public class SdRecordData {
    public Device device;
    public int channel;
    public long startTime;

    public SdRecordData(Device device, int channel, long startTime) {
        this.device = device;
        this.channel = channel;
        this.startTime = startTime;
    }

    public Device getDevice() {
        return device;
    }

    public int getChannel() {
        return channel;
    }

    public long getStartTime() {
        return startTime;
    }
}
