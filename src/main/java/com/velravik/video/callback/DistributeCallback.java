package com.velravik.video.callback;

import com.velravik.sdk.device.bean.AvData;

/**
 * Receives the device's stream packets, one AvData at a time.
 */
public interface DistributeCallback {

    void onDistributeAvData(String deviceId, AvData avData);

    void release();
}
