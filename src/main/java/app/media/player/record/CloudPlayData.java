package app.media.player.record;

import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.List;

/**
 * What cloud playback plays: the device, the record pieces the cloud returned (in play order) and
 * how they are stored.
 */
public class CloudPlayData {
    public Device device;
    public List<CloudRecordPlayInfo> playInfos;
    public CloudRecordStorageType storageType;

    public CloudPlayData(Device device, List<CloudRecordPlayInfo> playInfos, CloudRecordStorageType storageType) {
        this.device = device;
        this.playInfos = playInfos;
        this.storageType = storageType;
    }

    public Device getDevice() {
        return device;
    }

    public List<CloudRecordPlayInfo> getPlayInfos() {
        return playInfos;
    }

    public CloudRecordStorageType getStorageType() {
        return storageType;
    }
}
