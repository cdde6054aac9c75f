/*
 * Pairs lock codes with UNLOCK at 0 and LOCK at 1; getLockMode converts a number back to its
 * constant.
 */
package com.velravik.sdk.iotdevice.func.temperaturecontroller.constant;

/**
 * 锁的锁定与非锁定
 */
public enum LockMode {
    UNLOCK(0),
    LOCK(1);

    LockMode(int mode) {
        this.mode = mode;
    }

    public int mode;


    /**
     * 数字转LockMode枚举
     */
    public static LockMode getLockMode(int mode) {
        if (mode == UNLOCK.getMode()) {
            return UNLOCK;
        } else if (mode == LOCK.getMode()) {
            return LOCK;
        }
        return null;
    }

    public int getMode() {
        return mode;
    }
}
