package com.velravik.video.device.view;

import app.media.player.record.CloudPlayData;
import app.media.player.record.SdRecordData;

/**
 * A screen that plays records: told what to play once the presenter has looked it up. errorCode 0
 * means the cloud lookup succeeded.
 */
public interface ICloudSdPlayView {
    void handleCloudStartVideo(CloudPlayData data, int errorCode);

    void handleSDStartVideo(SdRecordData data);
}
