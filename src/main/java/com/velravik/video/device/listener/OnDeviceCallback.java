package com.velravik.video.device.listener;

import app.media.core.device.MultiChannelDevice;

/**
 * Receives the layout of a multi-channel device once it has been fetched.
 */
public interface OnDeviceCallback {
    void onGetLayoutCallback(MultiChannelDevice multiChannelDevice);
}
