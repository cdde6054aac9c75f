/*
 * Names the mains frequency setting, coded 0 for 50 Hz and 1 for 60 Hz.
 */
package com.velravik.sdk.device.constant;

/**
 * 工作频率的枚举： 50HZ | 60HZ
 */
public enum PowerFrequency {
    _50HZ(0),
    _60HZ(1);
    public final int num;

    PowerFrequency(int num) {
        this.num = num;
    }

    public static PowerFrequency getPowerFrequency(int intVal) {
        if (intVal == _50HZ.num) {
            return _50HZ;
        } else if (intVal == _60HZ.num) {
            return _60HZ;
        } else if (intVal == 50) {
            return _50HZ;
        } else if (intVal == 60) {
            return _60HZ;
        } else {
            return null;
        }
    }

    public int intVal() {
        return num;
    }
}
