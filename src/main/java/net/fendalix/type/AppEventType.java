/*
 * Maps each app action category to a lowercase string code, and fromTypeValue turns a code back
 * into its constant.
 */
package net.fendalix.type;

/**
 * @描述: APP动作事件[部分item有交集]
 */
public enum AppEventType {

    /**
     * 平台app常规操作
     */
    EVENT_TYPE_GENERAL("general"),

    /**
     * 账号
     */
    EVENT_TYPE_ACCOUNT("account"),

    /**
     * 设备
     */
    EVENT_TYPE_DEVICE("device"),

    /**
     * 视频
     */
    EVENT_TYPE_VIDEO("video"),


    /**
     * 云服务
     */
    EVENT_TYPE_CLOUD_SERVICE("cloud_service"),

    /**
     * 推广
     */
    EVENT_TYPE_PROMOTION("promotion"),

    /**
     * 页面/子业务模块留存
     */
    EVENT_TYPE_PAGE_RETAIN("page_retain");;


    public String typeValue;

    AppEventType(String typeValue) {
        this.typeValue = typeValue;
    }

    /**
     * Scans values() in declaration order and compares case-sensitively with equals. An unknown,
     * differently cased or null code returns null rather than throwing; e.g. "video" gives
     * EVENT_TYPE_VIDEO and "Video" gives null.
     */
    public static AppEventType fromTypeValue(String typeValue) {
        for (AppEventType apiType : AppEventType.values()) {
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
