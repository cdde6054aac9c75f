/*
 * Lists client platforms with codes 1 to 11, grouped as phone, pad, PC, web and TV. getClientType
 * turns a code back into its constant by reflecting over the public fields.
 */
package com.velravik.sdk.device.constant;

import java.lang.reflect.Field;

public enum ClientType {

    PHONE_ANDROID(1),
    PHONE_IOS(2),
    PHONE_WP(3),

    PAD_ANDROID(4),
    PAD_IOS(5),
    PAD_WP(6),

    PC_WINDOWS(7),
    PC_MAC(8),
    PC_LINUX(9),

    WEB(10),
    TV(11),


    ;

    public final int intVal;

    ClientType(int intVal) {
        this.intVal = intVal;
    }

    public static ClientType getClientType(int intVal) {
        for (Field f : ClientType.class.getFields()) {
            // Only enum constants declared here pass, so the intVal field that getFields also
            // lists is skipped.
            if (f.getDeclaringClass() == ClientType.class && f.isEnumConstant()) {

                ClientType enum_t = null;
                try {
                    enum_t = (ClientType) f.get(null);
                    if (enum_t.intVal() == intVal) {
                        return enum_t;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        // Unknown codes, including 0, give null.
        return null;
    }

    public int intVal() {
        return intVal;
    }


}
