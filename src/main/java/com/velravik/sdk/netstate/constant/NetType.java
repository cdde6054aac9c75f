/*
 * Coarse network types, each with an integer code, plus a lookup from code to value and a display
 * string for each value.
 */
package com.velravik.sdk.netstate.constant;

public enum  NetType {
    NONE(0),
    WIFI(1),
    MOBILE(2),
    OTHER(3);

    public int type;

    NetType(int type) {
        this.type = type;
    }

    /**
     * Codes other than 1 to 3 fall back to NONE.
     */
    public static NetType getNetType(int type) {
        if (type == WIFI.type) {
            return WIFI;
        } else if (type == MOBILE.type) {
            return MOBILE;
        } else if (type == OTHER.type) {
            return OTHER;
        }
        return NONE;
    }

    /**
     * NONE or a null argument give "null".
     */
    public static String getString(NetType type) {
        if (type == WIFI) {
            return "wifi";
        } else if (type == MOBILE) {
            return "mobile";
        } else if (type == OTHER) {
            return "other";
        }
        return "null";
    }
}
