/*
 * Maps network kinds to codes such as "WIFI" or "4G", and maps them back through fromTypeValue.
 */
package net.fendalix.type;

public enum NetworkType {

    /**
     * WiFi
     */
    WIFI("WIFI"),

    /**
     * 2g
     */
    GSM("2G"),


    /**
     * 3g
     */
    SCDMA("3G"),

    /**
     * 4g
     */
    LTE("4G"),

    /**
     * 5g
     */
    FIFTHG("5G"),

    /**
     * 其它
     */
    OTHER("other");

    public String typeValue;

    NetworkType(String typeValue) {
        this.typeValue = typeValue;
    }

    /**
     * Matching is exact and case-sensitive, so "4g" or "wifi" returns null. "other" must be
     * lowercase, while the other codes are uppercase.
     */
    public static NetworkType fromTypeValue(String typeValue) {
        for (NetworkType apiType : NetworkType.values()) {
            if (apiType.getTypeValue().equals(typeValue)) {
                return apiType;
            }
        }
        return null;
    }

    public String getTypeValue() {
        return typeValue;
    }
}
