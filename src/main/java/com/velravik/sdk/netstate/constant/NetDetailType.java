/*
 * Network detail types, each with an integer code, plus a lookup from code to value and a display
 * string for each value.
 */
package com.velravik.sdk.netstate.constant;

public enum NetDetailType {
    NONE(0),
    WIFI(1),
    MOBILE_2G(2),
    MOBILE_3G(3),
    MOBILE_4G(4),
    OTHER(5);


    public int type;

    NetDetailType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Any code not listed, such as 0 or 9, maps to NONE.
     */
    public static NetDetailType getNetDetailType(int type) {
        if (type == WIFI.type) {
            return WIFI;
        } else if (type == MOBILE_2G.type) {
            return MOBILE_2G;
        } else if (type == MOBILE_3G.type) {
            return MOBILE_3G;
        } else if (type == MOBILE_4G.type) {
            return MOBILE_4G;
        } else if (type == OTHER.type) {
            return OTHER;
        }
        return NONE;
    }

    /**
     * NONE and a null argument both give the text "null".
     */
    public static String getString(NetDetailType type) {
        if (type == WIFI) {
            return "wifi";
        } else if (type == MOBILE_2G) {
            return "2G";
        } else if (type == MOBILE_3G) {
            return "3G";
        } else if (type == MOBILE_4G) {
            return "4G";
        } else if (type == OTHER) {
            return "other";
        }
        return "null";
    }
}
