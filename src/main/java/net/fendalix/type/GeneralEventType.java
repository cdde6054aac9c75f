/*
 * Names general events by string, looked up through fromTypeName rather than fromTypeValue.
 */
package net.fendalix.type;

public enum GeneralEventType {
    /**
     * 0-其他
     */
    EVENT_TYPE_DEFAULT("default"),

    /**
     * 1-95值动作
     */
    EVENT_TYPE_NINTY_FIFTH("live_video_p95"),

    /**
     * 2-崩溃
     */
    EVENT_TYPE_CRASH("crash");

    public String typeName;

    GeneralEventType(String typeName) {
        this.typeName = typeName;
    }

    /**
     * "live_video_p95" is also VideoEventType.EVENT_TYPE_LIVE_VIDEO_P95's code, so the constant a
     * string yields depends on which enum is asked. Unknown names give null, not
     * EVENT_TYPE_DEFAULT.
     */
    public static GeneralEventType fromTypeName(String typeName) {
        for (GeneralEventType apiType : GeneralEventType.values()) {
            if (apiType.getTypeName().equals(typeName)) {
                return apiType;
            }
        }
        return null;
    }

    public String getTypeName() {
        return typeName;
    }
}
