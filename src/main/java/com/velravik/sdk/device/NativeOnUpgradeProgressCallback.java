package com.velravik.sdk.device;

/**
 * Type of DeviceManager's upgrade progress field. Nothing in the tree assigns or calls it.
 */
public interface NativeOnUpgradeProgressCallback {
}
