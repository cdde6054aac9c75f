/*
 * Single callback that delivers a multi-channel source describing a device's channel layout.
 */
package com.velravik.video.device.listener;

import media.player.core.source.MultiChannelSource;

public interface OnDeviceCallback {
    void onGetLayoutCallback(MultiChannelSource multiChannelDevice);
}
