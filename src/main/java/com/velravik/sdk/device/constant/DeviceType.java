/*
 * Numbers device kinds, from 0 for ALL through single-digit recorder variants to large codes such
 * as 64444, with Unknown_type at -1. getDeviceType reflects over the public fields to map a code
 * back and never returns null.
 */
package com.velravik.sdk.device.constant;

import java.lang.reflect.Field;

/**
 *
 * @description device的类型
 */
public enum DeviceType {

    ALL(0),

    IPC(1),

    DVR(2),

    NVR(3),

    //无混合,无多通道
    DVR_NO_MIX_NO_MULTI_CHANNEL(4),

    //无混合,无多通道
    NVR_NO_MIX_NO_MULTI_CHANNEL(5),

    //无混合,有多通道
    DVR_NO_MIX_MULTI_CHANNEL(6),

    //无混合,有多通道
    NVR_NO_MIX_MULTI_CHANNEL(7),

    //有混合，不区分IPC和NVR设备
    DVR_SPLIT(8),

    //有混合，不区分IPC和NVR设备
    NVR_SPLIT(9),

    DANALENVR(100),

    RING(60004),

    GARAGE_DOOR_OPENER_WITH_CAMERA(60005),

    NAS_DEVICE(60007),

    IPC_HUB(64444),

    FISH_EYE_IPC(64445),

    DV(64446),

    SMART_PHOTO(60618),

    Unknown_type(-1)

    ;


    public final int device_type;

    DeviceType(int device_type) {
        this.device_type = device_type;
    }

    public static DeviceType getDeviceType(int intVal) {

        for (Field f : DeviceType.class.getFields()) {
            if (f.getDeclaringClass() == DeviceType.class && f.isEnumConstant()) {
                DeviceType enum_t = null;
                try {
                    // The argument is ignored because enum constants are static fields, so any
                    // object, or null, reads the same value.
                    enum_t = (DeviceType) f.get(Unknown_type);
                    if (enum_t != null
                            && enum_t.intVal() == intVal) {
                        return enum_t;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return Unknown_type;
                }
            }
        }

        // Codes with no constant, such as 10, give Unknown_type. A code of -1 already matches
        // Unknown_type inside the loop.
        return Unknown_type;
    }


    public int intVal() {
        return device_type;
    }
}
