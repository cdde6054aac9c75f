package media.player.core.listener;

import com.velravik.sdk.platform.entity.device.Device;

import app.liveaudio.ChannelInfo;

public interface FishHandleListener {
    void onFishHandle(ChannelInfo channel, Device device);
}
