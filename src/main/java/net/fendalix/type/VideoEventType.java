/*
 * Codes live and playback video events, including p95 variants, with a NULL constant for an
 * unlabelled event; fromTypeValue maps a code back to its constant.
 */
package net.fendalix.type;

/**
 * @描述: 视频/ 头像动作事件 [部分item有交集]
 */
public enum VideoEventType {

    /**
     * 录像回放[p95]
     */
    EVENT_TYPE_RECORD_VIDEO_P95("record_video_p95"),

    /**
     * 监控直播[p95]
     */
    EVENT_TYPE_LIVE_VIDEO_P95("live_video_p95"),

    /**
     * 监控直播
     */
    EVENT_TYPE_LIVE_VIDEO("live_video"),

    /**
     * 云端回看
     */
    EVENT_TYPE_CLOUD_RECORD_VIDEO("cloud_record_video"),

    /**
     * SD卡回看
     */
    EVENT_TYPE_SDCARD_RECORD_VIDEO("sdcard_record_video"),

    /**
     * 告警回看
     */
    EVENT_TYPE_ALARM_RECORD_VIDEO("alarm_record_video"),

    /**
     * 本地回看
     */
    EVENT_TYPE_LOCAL_RECORD_VIDEO("local_record_video"),

    /**
     * 未标识
     */
    NULL("");

    public String typeValue;

    VideoEventType(String typeValue) {
        this.typeValue = typeValue;
    }

    /**
     * A null argument returns Java null, not the NULL constant, because equals(null) is false for
     * every code. For example, "live_video" gives EVENT_TYPE_LIVE_VIDEO, and any unlisted code
     * gives null.
     */
    public static VideoEventType fromTypeValue(String typeValue) {
        for (VideoEventType apiType : VideoEventType.values()) {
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
