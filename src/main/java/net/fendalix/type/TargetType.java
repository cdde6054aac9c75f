/*
 * Names the target of an event (platform, app or device) by a lowercase code that fromTypeValue
 * maps back.
 */
package net.fendalix.type;

public enum TargetType {

    /**
     * 平台
     */
    PLATFORM("platform"),

    /**
     * APP  [部分item有交集]
     */
    APP("app"),

    /**
     * 设备
     */
    DEVICE("device");

    public String typeValue;

    TargetType(String typeValue) {
        this.typeValue = typeValue;
    }

    /**
     * Returns null for a null or unknown code; "device" here is the same string as
     * AppEventType.EVENT_TYPE_DEVICE.
     */
    public static TargetType fromTypeValue(String typeValue) {
        for (TargetType apiType : TargetType.values()) {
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
