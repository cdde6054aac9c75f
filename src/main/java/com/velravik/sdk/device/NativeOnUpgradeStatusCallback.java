package com.velravik.sdk.device;

/**
 * Type of DeviceManager's upgrade status fields. Nothing in the tree assigns or calls them.
 */
public interface NativeOnUpgradeStatusCallback {
}
