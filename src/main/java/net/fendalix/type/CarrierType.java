/*
 * Gives each mobile carrier, plus NONE, a string code, and fromTypeValue reverses that mapping.
 */
package net.fendalix.type;

public enum CarrierType {

    /**
     * 移动
     */
    CHINA_MOBILE("china_mobile"),

    /**
     * 联通
     */
    CHINA_UNICOM("china_unicom"),

    /**
     * 电信
     */
    CHINA_TELECOM("china_telecom"),

    /**
     * 无
     */
    NONE("none");

    public String typeValue;

    CarrierType(String typeValue) {
        this.typeValue = typeValue;
    }

    /**
     * A null or unmatched code returns null, not NONE; only the exact string "none" yields NONE.
     */
    public static CarrierType fromTypeValue(String typeValue) {
        for (CarrierType apiType : CarrierType.values()) {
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
