package com.velravik.sdk.device.upgrade;

/**
 * Called when an upgrade task fails.
 */
public interface OnUpgradeFailedListener {

    void onFailed();
}
