/*
 * Maps alarm levels to integer codes 0 to 3. getAlarmLevel scans the public fields by reflection
 * for the constant whose code matches.
 */
package com.velravik.sdk.device.constant;

import java.lang.reflect.Field;

public enum AlarmLevel {
    Close(0),
    Low(1),
    Medium(2),
    High(3);

    public final int intVal;

    AlarmLevel(int intVal) {
        this.intVal = intVal;
    }

    public static AlarmLevel getAlarmLevel(int intVal) {

        Class clazz = AlarmLevel.class;

        Field fields[] = clazz.getFields();
        for (Field f : fields) {
            // The filter skips the public intVal field, which getFields also returns.
            if (f != null && f.isEnumConstant() && f.getDeclaringClass() == AlarmLevel.class) {
                try {
                    AlarmLevel f_enum = (AlarmLevel) f.get(null);
                    if (f_enum.getIntVal() == intVal) {
                        return f_enum;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        // An unmatched code such as 7 recurses with 0, which returns Close.
        return getAlarmLevel(0);
    }

    public int getIntVal() {
        return intVal;
    }
}
