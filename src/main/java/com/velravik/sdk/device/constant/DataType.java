/*
 * Numbers the kinds of stream payload from 1 to 5. getDataType finds the constant for a code by
 * reflecting over the public fields.
 */
package com.velravik.sdk.device.constant;

import java.lang.reflect.Field;

public enum DataType {
    AUDIO_DATA(1),
    VIDEO_DATA(2),
    PIC_DATA(3),
    EXTEND_DATA(4),
    DANA_DATA(5),
    ;

    public final int intVal;

    DataType(int intVal) {
        this.intVal = intVal;
    }

    public static DataType getDataType(int intVal) {
        for (Field f : DataType.class.getFields()) {
            // Only enum constants pass this test, so the public intVal field is not read.
            if (f.getDeclaringClass() == DataType.class && f.isEnumConstant()) {
                DataType enum_t = null;
                try {
                    enum_t = (DataType) f.get(null);
                    if (enum_t.intVal() == intVal) {
                        return enum_t;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        // Codes outside 1 to 5 give null.
        return null;
    }

    public int intVal() {
        return intVal;
    }
}
