package com.velravik.sdk.platform.constant.device;

/**
 * 低功耗设备的休眠级别：SUSPEND 使设备休眠，CANCEL_SUSPEND 唤醒设备
 */
public enum SuspendLevel {
    CANCEL_SUSPEND(0),
    SUSPEND(1);

    public int level;

    SuspendLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
