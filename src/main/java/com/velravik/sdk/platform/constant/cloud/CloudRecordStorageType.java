/*
 * Holds two storage modes coded 0 and 1, with a static reverse lookup.
 */
package com.velravik.sdk.platform.constant.cloud;

/** 云录像存储模式 **/
public enum CloudRecordStorageType {
    FILE_STORAGE(0),
    STREAM_STORAGE(1);

    public int type;

    private CloudRecordStorageType(int type) {
        this.type = type;
    }

    /**
     * Returns null for anything but 0 or 1, unlike some enums here that fall back to a default, so
     * callers need a null check.
     */
    public static CloudRecordStorageType getCloudRecordType(int type) {
        if (type == FILE_STORAGE.getType()) {
            return FILE_STORAGE;
        } else if (type == STREAM_STORAGE.getType()) {
            return STREAM_STORAGE;
        } else {
            return null;
        }
    }

    public int getType() {
        return type;
    }
}
