/*
 * Lists device operation events and DNS resolution, each with a lowercase string code that
 * fromTypeValue maps back to its constant.
 */
package net.fendalix.type;

/**
 * @描述: 设备动作事件  [部分item有交集]
 */
public enum DeviceEventType {

    /**
     * 设备操作[watch] [有交集]
     */
    EVENT_TYPE_WATCH("watch"),

    /**
     * 设备操作[audio] [有交集]
     */
    EVENT_TYPE_AUDIO("audio"),

    /**
     * 设备操作[talk] [有交集]
     */
    EVENT_TYPE_TALK("talk"),

    /**
     * 设备操作[snapshot] [有交集]
     */
    EVENT_TYPE_SNAPSHOT("snapshot"),

    /**
     * 设备操作[record] [有交集]
     */
    EVENT_TYPE_RECORD("record"),


    /**
     * DNS解析
     */
    EVENT_TYPE_DNS_RESOLUTION("dns_resolution");


    public String typeValue;

    DeviceEventType(String typeValue) {
        this.typeValue = typeValue;
    }

    /**
     * Linear case-sensitive scan: "record" returns EVENT_TYPE_RECORD, while null or any unlisted
     * code returns null. Callers must null-check before switching on the result, because a switch
     * on null throws.
     */
    public static DeviceEventType fromTypeValue(String typeValue) {
        for (DeviceEventType apiType : DeviceEventType.values()) {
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
