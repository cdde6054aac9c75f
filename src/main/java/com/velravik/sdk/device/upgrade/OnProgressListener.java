package com.velravik.sdk.device.upgrade;

/**
 * Progress of the firmware transfer to the device, in bytes.
 */
public interface OnProgressListener {

    void onProgress(long transportSize, long totalSize);
}
