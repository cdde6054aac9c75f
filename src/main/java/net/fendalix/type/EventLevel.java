/*
 * Ranks actions by an int level from 1 to 3, and fromTypeValue maps an int back to its level.
 */
package net.fendalix.type;

/**
 * @描述: 动作等级
 */
public enum EventLevel {

    /**
     * 软件动作
     */
    EVENT_TYPE_EVENT(1),

    /**
     * 小硬件动作
     */
    EVENT_TYPE_LITTLE(2),

    /**
     * 大硬件动作
     */
    EVENT_TYPE_BIG(3);


    public int typeValue;

    EventLevel(int typeValue) {
        this.typeValue = typeValue;
    }

    /**
     * Compares with ==, so 2 gives EVENT_TYPE_LITTLE, and 0, 4 or any other int gives null.
     */
    public static EventLevel fromTypeValue(int typeValue) {
        for (EventLevel apiType : EventLevel.values()) {
            if (apiType.getTypeValue() == typeValue) {
                return apiType;
            }
        }
        return null;
    }

    public int getTypeValue() {
        return typeValue;
    }
}
