/*
 * Holds five storage locations coded 1 to 5; getType decodes a code and getValue reads it back.
 */
package com.velravik.sdk.platform.constant.cloud;

/**
 * 服务存储位置类型<br>
 */
public enum SaveSite {
    SD(1),
    HUAWER_STORAGE(2),
    S3_STORAGE(3),
    GOOGLE_STORAGE(4),
    ALI_STORAGE(5);

    public int num;

    private SaveSite(int num) {
        this.num = num;
    }

    /**
     * A code outside 1 to 5, including 0, returns null; for example 5 gives ALI_STORAGE, and each
     * smaller code gives the constant declared at that position.
     */
    public static SaveSite getType(int num) {
        if (SD.num == num) {
            return SD;
        } else if (HUAWER_STORAGE.num == num) {
            return HUAWER_STORAGE;
        } else if (S3_STORAGE.num == num) {
            return S3_STORAGE;
        } else if (GOOGLE_STORAGE.num == num) {
            return GOOGLE_STORAGE;
        } else if (ALI_STORAGE.num == num) {
            return ALI_STORAGE;
        } else {
            return null;
        }
    }

    public int getValue() {
        return num;
    }
}
