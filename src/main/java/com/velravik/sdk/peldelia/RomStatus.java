package com.velravik.sdk.peldelia;

/**
 * Firmware state of one part of a device, as the platform's ROM check reports it.
 */
public enum RomStatus {
    NO_NEED(0),
    NEED_UPGRADE(1),
    UPGRADING(2),
    UPGRADE_FAILED(3),
    NEW_ROM_DOWNLOAD_COMPLETE(4);

    public int value;

    RomStatus(int value) {
        this.value = value;
    }

    /**
     * Unknown codes count as NO_NEED.
     */
    public static RomStatus getRomStatus(int value) {
        for (RomStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return NO_NEED;
    }
}
